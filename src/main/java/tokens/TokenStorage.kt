package tokens

typealias TokenStorage = app.token.TokenStorage
