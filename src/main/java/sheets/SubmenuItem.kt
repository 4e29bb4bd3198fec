package sheets

/** A sheet item that opens a submenu; choosing it keeps the sheet open. */
interface SubmenuItem
