package app.filter

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup

/**
 * This is pretty much a shorthand to set only one filter
 */
class FilterGroup() : GPUImageFilterGroup() {
    private val filters = listOf<Filter>(
        BrightnessFilter(),
        ContrastFilter(),
        SharpenFilter(),
        SaturationFilter(),
        GammaFilter(),
        ShadowsFilter()
    )

    /**
     * Every filter must also be a GPUImageFilter, or the cast throws while the group is built.
     */
    init {
        for(f: Filter in filters) {
            addFilter(f as GPUImageFilter)
        }
    }

    /**
     * Brightness is selected first because it heads the list.
     */
    private var selected: Filter = filters.first()

    private fun findFilter(name: String): Filter? {
        return filters.find { it.name == name };
    }

    /**
     * Truncates toward zero, so 49.9 reads back as 49.
     */
    fun getSelectedValue() = this.selected.value.toInt()

    fun getSelected() = this.selected

    /**
     * True as soon as any filter has moved off its own default.
     */
    fun hasChanges() = filters.any{it.value != it.defaultValue}

    fun setSelectedValue(value: Int) {
        filters.find { it.name == selected.name }?.setValue(value.toFloat())
    }

    /**
     * Names must match a filter's name string exactly.
     */
    fun select(name: String) {
        selected = findFilter(name) ?: throw NoSuchElementException("Filter $name not supported by this group")
    }


}
