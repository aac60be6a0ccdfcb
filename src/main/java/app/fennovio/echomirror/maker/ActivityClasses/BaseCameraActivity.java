/*
 * An empty AppCompatActivity subclass that adds no behaviour of its own.
 */
package app.fennovio.echomirror.maker.ActivityClasses;

import androidx.appcompat.app.AppCompatActivity;

public class BaseCameraActivity extends AppCompatActivity {
}
