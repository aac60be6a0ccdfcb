/*
 * Callback that receives the index of the item the user chose.
 */
package app.ViewPager.HorizontalCustom.editor.options;

public interface IndexSelectListener {
   void select(int selectedIndex);
}
