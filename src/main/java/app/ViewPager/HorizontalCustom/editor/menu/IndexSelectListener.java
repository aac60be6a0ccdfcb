package app.ViewPager.HorizontalCustom.editor.menu;

public interface IndexSelectListener {
   /**
    * Receives the position bound in an IndexClickListener.
    */
   void select(int selectedIndex);
}
