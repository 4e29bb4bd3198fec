package documents

typealias GuideEvents = app.document7.SignatureResetUseCase
