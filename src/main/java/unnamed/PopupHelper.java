// SKELETON: to be replaced
package unnamed;
public class PopupHelper {
    public void prepare() {}
    public void setFlag(int flag, boolean on) {}
}
