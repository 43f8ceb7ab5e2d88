package app.likes

/**
 * The tabs pager layout's tabsModel variable: the fragment that hosts the tabs and their pager.
 */
interface TabsPagerAdapter
