package app.settings

/** The screen that hosts the settings pages; its layout's binding holds it. */
interface SettingsView
