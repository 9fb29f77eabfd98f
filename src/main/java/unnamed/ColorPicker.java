// SKELETON: to be replaced
package unnamed;
import android.app.Activity; import android.view.View;
import java.util.function.IntConsumer;
public class ColorPicker {
    public PopupHelper popupHelper = new PopupHelper();
    public IntConsumer colorListener;
    public ColorPicker(Activity activity) {}
    public void tryToShow(View anchor, boolean a, boolean b) {}
}
