/*
 * Edits the user's general settings: three spinners and seven check boxes mirror one Setting
 * object that is fetched from and saved to the authenticated service. onActivityCreated binds the
 * views from the host activity, fills the spinners from string-array resources and registers this
 * fragment as their listener and the logout button's. Each onResume fetches the settings into
 * mSetting and copies them into the widgets. The listeners copy user changes back into mSetting,
 * and onPause sends the whole object when a user key is stored.
 */
package com.evretix.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;

import com.evretix.R;
import com.evretix.data.Setting;
import com.evretix.data.util.CancelableCallback;
import com.evretix.data.util.DataHelper;
import com.evretix.ui.activity.LoginActivity;
import com.evretix.ui.base.BaseFragment;
import com.evretix.ui.widget.ProgressWrapper;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class GeneralSettingsFragment extends BaseFragment implements AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    /**
     * One copy of the settings, shared by the load callback, the widget listeners and
     * saveSettings; it is replaced on every successful fetch and stays null until the first one.
     */
    private Setting mSetting;
    private Spinner spnFormat;
    private Spinner spnSort;
    private Spinner spnTimezone;
    private CheckBox chkJuice;
    private CheckBox chkFinal;
    private CheckBox chkHalf;
    private CheckBox chkInjuries;
    private CheckBox chkPrediction;
    private CheckBox chkLineups;
    private CheckBox chkWeather;
    private ProgressWrapper mProgressWrapper;
    private Button btnLogout;

    public GeneralSettingsFragment()
    {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings_general, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateView();
    }

    /**
     * Sends every field of mSetting in one call; the success callback does nothing, and a failure
     * is only logged.
     */
    public void saveSettings()
    {
        Callback callback = new Callback() {
            @Override
            public void success(Object o, Response response) {

            }

            @Override
            public void failure(RetrofitError error) {
                logError(error.getMessage());
            }
        };

        // If no fetch has succeeded yet, mSetting is null, building the argument list throws
        // before any request starts, and the empty catch ends the call with nothing sent.
        try {
            CancelableCallback cancelableCallback = new CancelableCallback(callback, this);
            DataHelper.getAuthenticatedService(getActivity()).saveSettings(
                    mSetting.getTimezone(), mSetting.getFormat(), mSetting.getSort(),
                    mSetting.isJuice(), mSetting.isFinal(), mSetting.isHalf(),
                    mSetting.isInjuries(), mSetting.isPrediction(), mSetting.isLineups(),
                    mSetting.isWeather(), cancelableCallback
            );
        } catch (Exception e) {
        }
    }

    public void updateView()
    {
        mProgressWrapper.setContentShown(false, false);
        Callback callback = new Callback() {
            @Override
            public void success(Object o, Response response) {
                // mSetting is assigned before the widgets change because setChecked fires
                // onCheckedChanged and a spinner selection fires onItemSelected; with mSetting in
                // place, those listeners only write back the values just read.
                mSetting = (Setting)o;
                // getPosition looks the stored string up among the resource array entries and
                // returns -1 when it is not one of them.
                spnTimezone.setSelection(((ArrayAdapter) spnTimezone.getAdapter()).getPosition(mSetting.getTimezone()));
                spnSort.setSelection(((ArrayAdapter) spnSort.getAdapter()).getPosition(mSetting.getSort()));
                spnFormat.setSelection(((ArrayAdapter) spnFormat.getAdapter()).getPosition(mSetting.getFormat()));
                chkJuice.setChecked(mSetting.isJuice());
                chkFinal.setChecked(mSetting.isFinal());
                chkHalf.setChecked(mSetting.isHalf());
                chkInjuries.setChecked(mSetting.isInjuries());
                chkPrediction.setChecked(mSetting.isPrediction());
                chkLineups.setChecked(mSetting.isLineups());
                chkWeather.setChecked(mSetting.isWeather());
                mProgressWrapper.setContentShown(true, false);
            }

            @Override
            public void failure(RetrofitError error) {
                logError(error.getMessage());
                // On failure the content is shown with true as the second argument, and mSetting
                // keeps its earlier value, or null if it never loaded.
                mProgressWrapper.setContentShown(true, true);
            }
        };

        CancelableCallback cancelableCallback = new CancelableCallback(callback, this);
        DataHelper.getAuthenticatedService(getActivity()).getSettings(cancelableCallback);
    }

    @Override
    public void onPause()
    {
        // Settings are sent only when a non-empty user key is stored, so whether a save follows a
        // logout depends on what DataHelper.Logout leaves in that key.
        String key = DataHelper.getUserKey(getActivity());
        if(key != null && !"".equals(key))
            saveSettings();
        super.onPause();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setHasOptionsMenu(true);

        mProgressWrapper = (ProgressWrapper) getActivity().findViewById(R.id.progressWrapper);
        spnFormat = (Spinner) getActivity().findViewById(R.id.spnFormat);
        spnSort = (Spinner) getActivity().findViewById(R.id.spnSort);
        spnTimezone = (Spinner) getActivity().findViewById(R.id.spnTimezone);
        chkJuice = (CheckBox) getActivity().findViewById(R.id.chkJuice);
        chkFinal = (CheckBox) getActivity().findViewById(R.id.chkFinal);
        chkHalf = (CheckBox) getActivity().findViewById(R.id.chkHalf);
        chkInjuries = (CheckBox) getActivity().findViewById(R.id.chkInjuries);
        chkPrediction = (CheckBox) getActivity().findViewById(R.id.chkPrediction);
        chkLineups = (CheckBox) getActivity().findViewById(R.id.chkLineups);
        chkWeather = (CheckBox) getActivity().findViewById(R.id.chkWeather);
        // This fragment is the click listener only for the logout button, so onClick does not
        // check the view id.
        btnLogout = (Button) getActivity().findViewById(R.id.logoutButton);
        btnLogout.setOnClickListener(this);

        // Spinner entries come from string-array resources; a stored setting string must equal one
        // of these entries for the lookup in updateView to find it.
        ArrayAdapter<CharSequence> format_adapter =
                ArrayAdapter.createFromResource(getActivity(), R.array.list_settings_format, R.layout.spinner_dropdown_item);
        spnFormat.setAdapter(format_adapter);
        spnFormat.setOnItemSelectedListener(this);

        ArrayAdapter<CharSequence> sort_adapter =
                ArrayAdapter.createFromResource(getActivity(), R.array.list_settings_sort, R.layout.spinner_dropdown_item);
        spnSort.setAdapter(sort_adapter);
        spnSort.setOnItemSelectedListener(this);

        ArrayAdapter<CharSequence> timezone_adapter =
                ArrayAdapter.createFromResource(getActivity(), R.array.list_settings_timezone, R.layout.spinner_dropdown_item);
        spnTimezone.setAdapter(timezone_adapter);
        spnTimezone.setOnItemSelectedListener(this);


        chkJuice.setOnCheckedChangeListener(this);
        chkFinal.setOnCheckedChangeListener(this);
        chkHalf.setOnCheckedChangeListener(this);
        chkInjuries.setOnCheckedChangeListener(this);
        chkPrediction.setOnCheckedChangeListener(this);
        chkLineups.setOnCheckedChangeListener(this);
        chkWeather.setOnCheckedChangeListener(this);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
       // All three spinners share this listener, so the parent's id picks the field. Each stores
       // the selected item's toString text, the same form getPosition matches on load, and does
       // nothing while mSetting is null.
       switch(parent.getId())
       {
           case R.id.spnTimezone:
               if (GeneralSettingsFragment.this.spnTimezone.getSelectedItem() != null && GeneralSettingsFragment.this.mSetting != null)
                   GeneralSettingsFragment.this.mSetting.setTimezone(GeneralSettingsFragment.this.spnTimezone.getSelectedItem().toString());
               break;
           case R.id.spnFormat:
               if (GeneralSettingsFragment.this.spnFormat.getSelectedItem() != null && GeneralSettingsFragment.this.mSetting != null)
                   GeneralSettingsFragment.this.mSetting.setFormat(GeneralSettingsFragment.this.spnFormat.getSelectedItem().toString());
               break;
           case R.id.spnSort:
               if (GeneralSettingsFragment.this.spnSort.getSelectedItem() != null && GeneralSettingsFragment.this.mSetting != null)
                   GeneralSettingsFragment.this.mSetting.setSort(GeneralSettingsFragment.this.spnSort.getSelectedItem().toString());
               break;
       }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Changes made before the first fetch succeeds are dropped, and the box states are
        // overwritten once the settings arrive.
        if (mSetting == null)
            return;
        switch(buttonView.getId())
        {
            case R.id.chkJuice:
                mSetting.setJuice(isChecked);
                break;
            case R.id.chkFinal:
                mSetting.setFinal(isChecked);
                break;
            case R.id.chkHalf:
                mSetting.setHalf(isChecked);
                break;
            case R.id.chkInjuries:
                mSetting.setInjuries(isChecked);
                break;
            case R.id.chkPrediction:
                mSetting.setPrediction(isChecked);
                break;
            case R.id.chkLineups:
                mSetting.setLineups(isChecked);
                break;
            case R.id.chkWeather:
                mSetting.setWeather(isChecked);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The clear-task flag together with new-task starts LoginActivity in a fresh task and
        // removes the current activities from it; finish also ends this activity, and onPause
        // still runs afterwards.
        DataHelper.Logout(getActivity());
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        getActivity().finish();
        startActivity(intent);
    }
}
