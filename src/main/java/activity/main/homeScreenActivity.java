/*
 * The home screen: hosts the output page (ouputFreqFragment) and opens the device picker, the
 * delay screen, the EQ value editor for band Common.EQ_Num of the selected channel, the noise gate
 * and the mixer input source. It starts EmployService and redraws the page on every
 * "freshen_BroadcastReceiver" broadcast; notify 2 with state false is a failed send.
 */
package activity.main;

import DataStructure.Data;
import DataStructure.EQ_Data;

import activity.delayGroupLinkActivity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.listeners.fragment.EmptyBoolFlagListener;

import com.dsp.hy.R;

import comon.Common;
import comon.ScalpInfo;

import dataGeneral.DataProcess;
import dataGeneral.ManageUtil;

import dialogFragment.BlechangeFragment;
import dialogFragment.mixerInputsourceDialogFragment;
import dialogFragment.noiseSelectDialogFragment;
import dialogFragment.setEQDialogFragment;

import Employservice.EmployService;

import tool.ToolUitl;

import viewFragment.ouputFreqFragment;

public class homeScreenActivity extends FragmentActivity implements setEQDialogFragment.DataChangeInterface {

    private ouputFreqFragment outputFragment;
    private TextView txt_eq_num;

    /**
     * Registered with the main looper, so it runs on the UI thread, and only after onCreate has
     * set outputFragment.
     */
    private final BroadcastReceiver freshenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The state extra defaults to true, so a notify-2 broadcast without it is not treated
            // as a failure; every broadcast redraws the page.
            if (intent.getIntExtra("notify", 0) == 2 && !intent.getBooleanExtra("state", true)) {
                ToolUitl.showShortToast(homeScreenActivity.this, getString(R.string.send_failed));
            }
            outputFragment.FlashPageUI();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_screen);
        for (int i = 0; i < ScalpInfo.OUT_CH_MAX_USE; i++) {
            // Channel names start at CH1, although the array index starts at 0.
            Common.outputName[i] = "CH" + (i + 1);
        }
        // The application context is stored because it outlives this activity.
        DataProcess.setContext(getApplicationContext());
        // No address is passed, so the service starts but does not connect until the device picker
        // starts it with one.
        startService(new Intent(this, EmployService.class));
        if (Build.VERSION.SDK_INT >= 31) {
            // Since API 31 Bluetooth connecting needs this runtime permission; the request's
            // result is not awaited here.
            requestPermissions(new String[]{Manifest.permission.BLUETOOTH_CONNECT}, 0);
        }
        IntentFilter filter = new IntentFilter("freshen_BroadcastReceiver");
        if (Build.VERSION.SDK_INT >= 33) {
            // From API 33 a receiver registered at runtime can be marked not exported, so only
            // broadcasts from within the app reach it.
            registerReceiver(freshenReceiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(freshenReceiver, filter);
        }
        outputFragment = new ouputFreqFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.id_home_fragment, outputFragment).commit();

        findViewById(R.id.id_home_bluetooth).setOnClickListener(v -> {
            BlechangeFragment bleDialog = new BlechangeFragment();
            // The picker is given the shared EmptyBoolFlagListener instance as its click listener.
            bleDialog.setOnclick(EmptyBoolFlagListener.instance);
            bleDialog.show(getFragmentManager(), "bleDialog");
        });
        findViewById(R.id.id_home_delay).setOnClickListener(v -> startActivity(new Intent(this, delayGroupLinkActivity.class)));

        txt_eq_num = findViewById(R.id.id_home_eq_num);
        // Shows the band number that is already stored, clamped, so it survives a return to this
        // screen.
        setEQNum(Common.EQ_Num);
        findViewById(R.id.id_home_eq_sub).setOnClickListener(v -> setEQNum(Common.EQ_Num - 1));
        findViewById(R.id.id_home_eq_inc).setOnClickListener(v -> setEQNum(Common.EQ_Num + 1));
        // Each dialog opens with the current value of the selected band and type; the result
        // returns through the three listener methods below.
        findViewById(R.id.id_home_eq_freq).setOnClickListener(v -> showEQDialog(setEQDialogFragment.FREQ_TYPE, band().freq));
        // The gain dialog works with a 0-based index, while stored levels start at EQ_LEVEL_MIN;
        // GainSeekBarListener adds that minimum back.
        findViewById(R.id.id_home_eq_gain).setOnClickListener(v -> showEQDialog(setEQDialogFragment.Gain_TYPE, band().level - Common.EQ_LEVEL_MIN));
        findViewById(R.id.id_home_eq_q).setOnClickListener(v -> showEQDialog(setEQDialogFragment.BW_TYPE, band().bw));

        findViewById(R.id.id_home_noise).setOnClickListener(v -> {
            noiseSelectDialogFragment noiseDialog = new noiseSelectDialogFragment();
            noiseDialog.OnSetOnClickDialogListener((i, b) -> {
                // The chosen noise gate index is written to the system data, then synced with the
                // device while connected.
                Data.receive_sys.Noise = i;
                ManageUtil.DataLink(0);
            });
            noiseDialog.show(getFragmentManager(), "noiseDialog");
        });
        findViewById(R.id.id_home_mixer).setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            // The current input source is handed to the dialog so it can show what is selected
            // now.
            bundle.putInt(mixerInputsourceDialogFragment.ST_DataOPT, Data.receive_sys.SourceDefine);
            mixerInputsourceDialogFragment mixerDialog = new mixerInputsourceDialogFragment();
            mixerDialog.setArguments(bundle);
            mixerDialog.OnSetOnClickDialogListener((i, b) -> {
                Data.receive_sys.SourceDefine = i;
                ManageUtil.DataLink(0);
            });
            mixerDialog.show(getFragmentManager(), "mixerDialog");
        });
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver registered in onCreate, so no broadcast reaches the page after
        // it is gone.
        unregisterReceiver(freshenReceiver);
        super.onDestroy();
    }

    //EQ段号 0..30
    private void setEQNum(int num) {
        // Clamped to 0..MAX_OUT_EQ - 1; the label shows the band number from 1, so index 30 reads
        // as band 31.
        Common.EQ_Num = Math.max(0, Math.min(ScalpInfo.MAX_OUT_EQ - 1, num));
        txt_eq_num.setText(getString(R.string.eq_num, Common.EQ_Num + 1));
    }

    private EQ_Data band() {
        // Looked up on every call, so a result goes to whichever channel and band are selected
        // when it arrives.
        return Data.receive_ouput[Common.OutputChannel].EQ[Common.EQ_Num];
    }

    private void showEQDialog(int type, int value) {
        Bundle bundle = new Bundle();
        bundle.putInt(setEQDialogFragment.DATATYPE_ST, type);
        bundle.putInt(setEQDialogFragment.DATA_ST, value);
        setEQDialogFragment eqDialog = new setEQDialogFragment();
        eqDialog.setArguments(bundle);
        eqDialog.setDataChangelistener(this);
        eqDialog.show(getFragmentManager(), "eqDialog");
    }

    //EQ值编辑的结果写入所选通道的当前段；DataLink(0)不复制字段，只同步
    @Override
    public void BWSeekBarListener(int bw) {
        // The dialog's BW index is stored as it is, in the range that GetBW turns into a Q value.
        band().bw = bw;
        ManageUtil.DataLink(0);
    }

    @Override
    public void FreqSeekbarListener(int freq) {
        band().freq = freq;
        ManageUtil.DataLink(0);
    }

    @Override
    public void GainSeekBarListener(int gain) {
        // The index is turned back into a level: index 200 gives EQ_LEVEL_MIN + 200, which GetGain
        // shows as 0.0 dB.
        band().level = gain + Common.EQ_LEVEL_MIN;
        ManageUtil.DataLink(0);
    }
}
