/*
 * Shows one catalog object and lets the user act on it. onCreate reads object_id and group_id from
 * the Intent and checks whether the object is a favorite; onCreateView inflates the layout and,
 * unless the group id is 2, shows and wires the appointment, favorite and map controls. getData
 * requests the object through the Api and, on success, stores it and calls initUI to fill the
 * name, title, description and gallery. onClick dispatches the buttons: appointment runs a date
 * then time picker and composes an email, the favorite buttons save or delete through
 * UtilFavorites, and the map button opens AcMapBox.
 */
package com.velvidor.uitt.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.TextView;

import com.velvidor.datetimepicker.date.DatePickerDialog;
import com.velvidor.datetimepicker.time.RadialPickerLayout;
import com.velvidor.datetimepicker.time.TimePickerDialog;
import com.velvidor.msb.apilib.Api;
import com.velvidor.msb.apilib.models.Catalog;
import com.velvidor.msb.apilib.models.Parameter;
import com.velvidor.msb.apilib.models.Photo;
import com.velvidor.msb.apilib.models.enums.ParameterType;
import com.velvidor.msb.apilib.responseImpl.ResponseCatalogInfo;
import com.velvidor.uitt.R;
import com.velvidor.uitt.adapters.AdImage;
import com.velvidor.uitt.app.BaseActivity;
import com.velvidor.uitt.dialogs.DlgInfo;
import com.velvidor.uitt.favoriteUtils.UtilFavorites;
import com.velvidor.uitt.utils.TypeFaceUtils;
import com.velvidor.uitt.utils.Util;

import java.io.Serializable;
import java.util.List;

public class AcCatalogInfo extends BaseActivity implements View.OnClickListener {

    /**
     * Read by initUI, onClick and appointMeeting, each of which runs only once it has been set.
     */
    private Catalog mCatalog;

    private Gallery mGallery;
    private WebView textDescription;
    private TextView mTextName;
    private Button mBtAppoint;
    private Button mBtVisit;
    private Button mBtDeleteVisit;
    private Button mBtMap;
    private TextView mTvAppoint;
    /**
     * Both ids come from the launching Intent and default to 0 when absent.
     */
    private int mObjId;
    private int mGroupId;
    /**
     * Decides whether the add or the remove favorite button is shown.
     */
    private boolean mIsFavorite = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreateView and getData depend on these values, so they must be read before those run.
        mObjId = getIntent().getIntExtra("object_id", 0);
        mGroupId = getIntent().getIntExtra("group_id", 0);
        // The check uses the Intent's object id, whereas onClick saves and deletes by
        // mCatalog.getId().
        mIsFavorite = UtilFavorites.isCatalogInFavorites(this, mObjId);

    }

    @Override
    public void onCreateView() {
        setContentView(R.layout.catalog_info);
        mGallery = (Gallery) findViewById(R.id.gallery);
        textDescription = (WebView) findViewById(R.id.textDescription);
        mTextName = (TextView) findViewById(R.id.textName);
        mBtAppoint = (Button) findViewById(R.id.buttonAppoint);
        mBtVisit = (Button) findViewById(R.id.buttonVisit);
        mBtMap = (Button) findViewById(R.id.buttonMap);
        mBtDeleteVisit = (Button) findViewById(R.id.buttonDeleteVisit);
        mTvAppoint = (TextView)findViewById(R.id.tvAppoint);
        // For group 2 none of the action controls get listeners, typefaces or the visibility
        // update, so their state comes from the layout.
        if (mGroupId!=2) {
            updateButtonVisibility();
            mBtAppoint.setVisibility(View.VISIBLE);
            mTvAppoint.setVisibility(View.VISIBLE);
            mBtAppoint.setOnClickListener(this);
            mBtVisit.setOnClickListener(this);
            mBtDeleteVisit.setOnClickListener(this);
            mBtMap.setOnClickListener(this);
            mBtDeleteVisit.setTypeface(TypeFaceUtils.get(this, TypeFaceUtils.Type.robotoRegular));
            mBtAppoint.setTypeface(TypeFaceUtils.get(this, TypeFaceUtils.Type.robotoRegular));
            mBtVisit.setTypeface(TypeFaceUtils.get(this, TypeFaceUtils.Type.robotoRegular));
            mBtMap.setTypeface(TypeFaceUtils.get(this, TypeFaceUtils.Type.robotoRegular));
            mTvAppoint.setTypeface(TypeFaceUtils.get(this, TypeFaceUtils.Type.robotoRegular));
        }
        mTextName.setTypeface(TypeFaceUtils.get(this, TypeFaceUtils.Type.robotoRegular));
    }

    /**
     * Shows exactly one of the add and remove favorite buttons, chosen by mIsFavorite, and always
     * shows the map button.
     */
    private final void updateButtonVisibility(){
        if (mIsFavorite){
            mBtDeleteVisit.setVisibility(View.VISIBLE);
            mBtVisit.setVisibility(View.GONE);
        } else {
            mBtDeleteVisit.setVisibility(View.GONE);
            mBtVisit.setVisibility(View.VISIBLE);
        }
        mBtMap.setVisibility(View.VISIBLE);
    }

    @Override
    public void getData() {
        // mCatalog stays null until this callback; the buttons do nothing until then.
        getApi(this).getCatalogInfo(mGroupId, mObjId, new Api.CatalogInfoCallBack() {
            @Override
            public void onSuccess(ResponseCatalogInfo responseCatalogInfo) {
                // The response is itself a Catalog subclass, so it is stored directly before
                // initUI reads it.
                mCatalog = responseCatalogInfo;
                initUI();
            }
        });
    }

    /**
     * Fills the name, page title, description and gallery from mCatalog, so it must run only after
     * mCatalog is set.
     */
    public void initUI(){
        mTextName.setText(mCatalog.getTitle());
        // A null or empty description hides the whole description block instead of showing a blank
        // web view.
        if (mCatalog.getDescription() != null && mCatalog.getDescription().length() > 0) {
            showDescWeb(textDescription, mCatalog.getDescription());
        } else {
            findViewById(R.id.layoutDescription).setVisibility(View.GONE);
        }
        setTitle(mCatalog.getTitle());
        initGallery(mCatalog.getPhotos());
    }

    public void initGallery(final List<Photo> list) {
        // With no photos the gallery gets no adapter and stays empty.
        if (list == null || list.size() == 0) {
            return;
        }

        mGallery.setAdapter(new AdImage(this, list, false));
        mGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The tapped index and the full photo list go to AcGallery so it opens at that
                // photo.
                Intent intent = new Intent(getApplicationContext(), AcGallery.class);
                intent.putExtra("curr_image", position);
                intent.putExtra("icon_urls", (Serializable) list);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (mCatalog == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.buttonAppoint:
                appointMeeting();
                break;
            case R.id.buttonVisit:
                // Save success flips mIsFavorite and swaps the buttons; an already-saved result
                // only shows a message and leaves the buttons as they are.
                UtilFavorites.saveCatalog(this, mCatalog.getId(), new UtilFavorites.SaveListener() {
                    @Override
                    public void onSaveSuccess() {
                        mIsFavorite = true;
                        updateButtonVisibility();
                        new DlgInfo(AcCatalogInfo.this, getString(R.string.add_catalog_success));
                    }

                    @Override
                    public void onSaveFailed() {
                        new DlgInfo(AcCatalogInfo.this, getString(R.string.parser_error));
                    }

                    @Override
                    public void onAlreadySaved() {
                        new DlgInfo(AcCatalogInfo.this, getString(R.string.already_added));
                    }
                });
                break;
            case R.id.buttonDeleteVisit:
                // On success the flag is cleared and the add button comes back; on failure the
                // state is unchanged.
                UtilFavorites.deleteCatalog(this, mCatalog.getId(), new UtilFavorites.DeleteListener() {
                    @Override
                    public void onDeleteSuccess() {
                        new DlgInfo(AcCatalogInfo.this, getString(R.string.delete_catalog_success));
                        mIsFavorite = false;
                        updateButtonVisibility();
                    }

                    @Override
                    public void onDeleteFailed() {
                        new DlgInfo(AcCatalogInfo.this, getString(R.string.parser_error));
                    }
                });
                break;
            case R.id.buttonMap:
                Intent intent = new Intent(this, AcMapBox.class);
                // FLAG_ACTIVITY_CLEAR_TOP brings an AcMapBox already in the task to the top by
                // closing the activities above it.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The place parameter's value is passed as object_id; without it the map opens
                // with no object id.
                Parameter parameter = mCatalog.getParameter(ParameterType.place);
                if (parameter != null) {
                    intent.putExtra("object_id", parameter.getValue());
                }
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Collects a date, then a time, then builds a meeting request text and hands it to the email
     * helper. The date buffer is final so the date listener can append to it and the time listener
     * can read it later.
     */
    private void appointMeeting() {
        final StringBuffer date = new StringBuffer();
        DatePickerDialog datePickerDialog = new DatePickerDialog();
        final TimePickerDialog timePickerDialog = new TimePickerDialog();
        datePickerDialog.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {
                date.append(dayOfMonth);
                date.append(".");
                // monthOfYear is zero-based, so 0 becomes 1 and is written as "01"; the day is not
                // padded.
                int month = monthOfYear + 1;
                if (month <= 9) {
                    date.append("0");
                }
                date.append(month);
                date.append(".");
                // The year gets a leading zero only for values 0 to 9.
                if (year <= 9) {
                    date.append("0");
                }
                date.append(year);
                // The time picker opens only after a date is chosen, so the date buffer is filled
                // when onTimeSet reads it.
                timePickerDialog.show(getFragmentManager(), "");
            }
        });
        datePickerDialog.show(getFragmentManager(), "");
        // Attached after the date dialog is shown; it only needs to be set before onDateSet opens
        // the time picker.
        timePickerDialog.setOnTimeSetListener(new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeCleared(RadialPickerLayout radialPickerLayout) {
            }

            @Override
            public void onTimeSet(RadialPickerLayout radialPickerLayout, int hour, int minute) {
                StringBuffer time = new StringBuffer();
                // Hour and minute are zero-padded to two digits, so 7 and 5 give "07:05".
                if (hour <= 9) {
                    time.append("0");
                }
                time.append(hour);
                time.append(":");
                if (minute <= 9) {
                    time.append("0");
                }
                time.append(minute);
                // Six lines from string resources; the date and time lines get a space and the
                // collected values.
                StringBuffer text = new StringBuffer();
                text.append(getString(R.string.leter_title));
                text.append("\n");
                text.append(getString(R.string.company_name_meeting));
                text.append("\n");
                text.append(getString(R.string.topic_meeting));
                text.append("\n");
                text.append(getString(R.string.date_meeting));
                text.append(' ');
                text.append(date);
                text.append("\n");
                text.append(getString(R.string.time_meeting));
                text.append(' ');
                text.append(time);
                text.append("\n");
                text.append(getString(R.string.status_meeting));
                // With an email parameter the message goes to that address; otherwise the helper's
                // other overload is called without a recipient.
                Parameter parameter = mCatalog.getParameter(ParameterType.email);
                if (parameter != null) {
                    Util.sendEmail(AcCatalogInfo.this, text.toString(), parameter.getValue());
                } else {
                    Util.sendEmail(AcCatalogInfo.this, text.toString());
                }

            }
        });
    }
}
