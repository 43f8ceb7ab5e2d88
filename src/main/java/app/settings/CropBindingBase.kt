package app.settings

/** The theme page as its layout's binding holds it. */
interface CropBindingBase
