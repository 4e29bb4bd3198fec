package tasks

typealias UploadTaskHandler = auth.SdkInitializer
