package app.dialog3

typealias AlertConfig = DialogConfig.AlertConfig

typealias InfoConfig = DialogConfig.InfoConfig

typealias InputConfig = DialogConfig.InputConfig
