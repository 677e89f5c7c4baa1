/*
 * Enables a submit view only while every registered field is non-empty. Call addValidator and
 * setSubmitView first, then watchInputs: it attaches a text listener to each field and evaluates
 * the form once, and each later text change re-checks all fields.
 */
package com.oblatec.core.validation;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;

public class FormValidator {
    private Context context;
    private ArrayList<FieldValidator> validators;

    private View submitView;

    public FormValidator(Context context) {
        init(context, null);
    }


    private void init(Context context, View submitView) {
        this.context = context;
        this.submitView = submitView;
        this.validators= new ArrayList<FieldValidator>();
    }


  private void updateSubmitState() {
      // The first invalid field disables the view and stops the loop, while valid fields before it
      // enable it, so the view ends disabled unless all pass. E.g. filled then empty: enabled,
      // then disabled. With no validators or no submit view nothing changes.
      for (FieldValidator v:validators)
      {
            if(submitView!=null) {
                if (v.isInvalid()) {
                    submitView.setEnabled(false);
                    break;
                } else {
                    if (!submitView.isEnabled()) {
                        submitView.setEnabled(true);
                    }
                }
            }
      }
    }

    public FormValidator watchInputs() {
        for (FieldValidator v:validators)
        {
            final EditText editText=v.getEditText();
            // A field without an EditText gets no listener; later fields still do.
            if(editText==null)continue;

            // Validators added after this call get no listener, and calling watchInputs again adds
            // a second listener to each field.
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    updateSubmitState();
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
        updateSubmitState();
        return this;
    }

    public FormValidator setSubmitView(View view) {
        this.submitView = view;
        return this;
    }
    public FormValidator addValidator(FieldValidator validator){
        this.validators.add(validator);
        return this;
    }
}
