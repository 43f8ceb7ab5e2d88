package app.choice

/** The slider editor screen, which its layout binds. */
interface SliderHandler
