package app.ViewPager.HorizontalCustom.editor.menu;

/**
 * SafeEffectListBuilder passes this to EffectAdapter.
 */
public interface EffectCallback {
    void onEffectPick(int selectedEffect);

    void onValueChange(int alpha, float intensity);

    void onCancel();
}
