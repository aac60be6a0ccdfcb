package app.ViewPager.HorizontalCustom.editor.options;

/**
 * EffectListBuilder passes this to ToolAdapter.
 */
public interface EffectCallback {
    void onEffectPick(int selectedEffect);

    void onValueChange(int alpha, float intensity);

    void onCancel();
}
