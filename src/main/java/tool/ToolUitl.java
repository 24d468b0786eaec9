/*
 * Small helpers shared by the pages and dialogs. showShortToast shows a message as a short Toast.
 */
package tool;

import android.content.Context;
import android.widget.Toast;

public class ToolUitl {

    public static void showShortToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
