package app.textlayout

/**
 * The text style a view lays text out with: paddings, paint and line height.
 */
typealias TextViewData = TextViewDataV2
