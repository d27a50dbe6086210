/*
 * Shows a new-password field and a confirm field. On the save button it checks the two and stores
 * the password through ParentalLockHelper: it inserts the password when none is stored yet and
 * updates it otherwise. Every outcome, whether refused, mismatched or saved, is reported with a
 * toast.
 */
package com.pelrolix.mtopprotvbox.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.pelrolix.mtopprotvbox.R;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.database.ParentalLockHelper;
import com.pelrolix.mtopprotvbox.miscelleneious.util.AppUtils;

/**
 * Parental-control password tab: sets the first parental password, or replaces the stored one.
 */
public class ParentalControlSettingFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_parental_password, container, false);
        final EditText newPassword = view.findViewById(R.id.et_parental_new_password);
        final EditText confirmPassword = view.findViewById(R.id.et_parental_confirm_password);
        view.findViewById(R.id.bt_parental_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String password = newPassword.getText().toString();
                // An empty password is refused before the comparison, so two empty fields never
                // count as a match.
                if (password.isEmpty()) {
                    AppUtils.showToast(getContext(), getString(R.string.enter_password_error));
                } else if (!password.equals(confirmPassword.getText().toString())) {
                    AppUtils.showToast(getContext(), getString(R.string.settings_password_mismatch));
                } else {
                    ParentalLockHelper locks = new ParentalLockHelper(getContext());
                    // The helper keeps a first save apart from a replacement, so the stored state
                    // is checked first instead of always calling savePassword.
                    if (locks.hasPassword()) {
                        locks.updatePassword(password);
                    } else {
                        locks.savePassword(password);
                    }
                    AppUtils.showToast(getContext(), getString(R.string.settings_password_saved));
                }
            }
        });
        return view;
    }
}
