/*
 * The device picker: lists the bonded Bluetooth devices, one button each. A tap starts
 * EmployService for that device's address and reports true to the onclick listener; the exit
 * button reports false. Either closes the dialog.
 */
package dialogFragment;

import Employservice.EmployService;

import android.app.DialogFragment;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dsp.hy.R;

public class BlechangeFragment extends DialogFragment {

    /**
     * Must be set with setOnclick before the dialog is shown, because both the device buttons and
     * the exit button call it.
     */
    private onclick mOnclick;

    public interface onclick {
        public void setBoolFlag(boolean flag);
    }

    public void setOnclick(onclick mOnclick) {
        this.mOnclick = mOnclick;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A transparent background, so only the inflated layout shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = inflater.inflate(R.layout.dialog_ble_change, container, false);
        LinearLayout ly_devices = v.findViewById(R.id.id_ble_devices);
        BluetoothManager manager = (BluetoothManager) getActivity().getSystemService(Context.BLUETOOTH_SERVICE);
        // Only devices already bonded with the adapter are listed; no scan is started. Each device
        // gets one button, with its name and address on two lines.
        for (BluetoothDevice device : manager.getAdapter().getBondedDevices()) {
            Button btn = new Button(getActivity());
            btn.setText(device.getName() + "\n" + device.getAddress());
            btn.setOnClickListener(view -> {
                Intent intent = new Intent(getActivity(), EmployService.class);
                // The service learns which device to connect to from this address extra.
                intent.putExtra(EmployService.ADDRESS, device.getAddress());
                getActivity().startService(intent);
                // true is reported only after the service start has been requested, and the dialog
                // then closes.
                mOnclick.setBoolFlag(true);
                dismiss();
            });
            ly_devices.addView(btn);
        }
        // Exit reports false and starts no service.
        v.findViewById(R.id.id_ble_exit).setOnClickListener(view -> {
            mOnclick.setBoolFlag(false);
            dismiss();
        });
        return v;
    }
}
