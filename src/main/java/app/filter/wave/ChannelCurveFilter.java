package app.filter.wave;

import render.core.engine.pipeline.BaseShaderFilter;

/**
 * The neutral entry ("Original", "No Color"): every channel keeps its value, through the base's
 * pass-through shader.
 */
public class ChannelCurveFilter extends BaseShaderFilter {
}
