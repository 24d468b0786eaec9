/*
 * Placeholder dialog for copying data between linked left and right channels. ouputFreqFragment
 * only declares a field of this type; the class has no behaviour.
 */
package dialogFragment;

import android.app.DialogFragment;

public class linkLTRDialogFragment extends DialogFragment {
}
