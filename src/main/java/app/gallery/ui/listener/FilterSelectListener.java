package app.gallery.ui.listener;

import render.core.engine.pipeline.BaseShaderFilter;

/**
 * Told which entry of a filter list was picked: its position and the filter at it.
 */
public interface FilterSelectListener {
    void onFilterSelected(int position, BaseShaderFilter filter);
}
