package document.actions

import com.meltadex.app_core.mvvm.ViewModelOwner

/**
 * Injection of a screen's members before it sets up its views. The app's members come from Koin
 * on first read, so injecting a screen resolves its view model now.
 */
object ComponentHolder {
    val component: Component = Component()

    class Component {
        fun inject(host: ViewModelOwner<*>) {
            host.viewModel
        }
    }
}
