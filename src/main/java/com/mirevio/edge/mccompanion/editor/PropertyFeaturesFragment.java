/*
 * Edits the boolean property features and four free-text custom features of the current report's
 * analysis. onCreateView inflates the layout and reads the PropertyFeature from
 * editor.getAnalysis(). It then looks up each checkbox and text field, copies the stored values
 * into them, and only afterwards attaches listeners that set isDirty on any toggle. The Done
 * button pops the back stack and leaves pending edits in place. Cancel clears isDirty and calls
 * setShouldSave(false) before popping. saveData copies the widget state back into the same
 * PropertyFeature object and calls the base saveData only when isDirty is set, so an untouched
 * screen causes no base save.
 */
package com.mirevio.edge.mccompanion.editor;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.mirevio.edge.R;
import com.mirevio.edge.webservices.MCEdgeService.Analysis;
import com.mirevio.edge.webservices.MCEdgeService.PropertyFeature;

/**
 * Fragment shown inside the report editor; it relies on the inherited editor field for the
 * analysis and on the inherited saveData and setShouldSave for persistence.
 */
public class PropertyFeaturesFragment extends ReportEditorBaseFragment {

    /**
     * Tag used for the log line written when the editor has no analysis.
     */
    private static final String LOG_TAG = "PropertyFeatures";

    /**
     * Checkboxes for the property type group. All checkbox fields stay null unless onCreateView
     * found a non-null propertyFeature, which is why saveData guards every read with a null check.
     */
    private CheckBox sfh;
    private CheckBox mfdMobileHome;
    private CheckBox mfh;
    private CheckBox farmRanch;
    private CheckBox condoTownHome;
    private CheckBox land;

    /**
     * Checkboxes for amenities and terms, each mapped one to one onto a boolean of the same
     * meaning in PropertyFeature. The field names and the PropertyFeature field names do not
     * always match, for example officeDen maps to den and pool maps to swimmingPool.
     */
    private CheckBox garage1;
    private CheckBox garage2;
    private CheckBox garage3;
    private CheckBox carport;
    private CheckBox centralAir;
    private CheckBox hardwoodFloors;
    private CheckBox centralHeat;
    private CheckBox horseFacilities;
    private CheckBox officeDen;
    private CheckBox laundryRoom;
    private CheckBox diningRoom;
    private CheckBox leaseOption;
    private CheckBox energyEfiificentHome;
    private CheckBox petsAllowed;
    private CheckBox fireplace;
    private CheckBox rvBoatParking;
    private CheckBox disabilityFeatures;
    private CheckBox singleStory;
    private CheckBox familyRoom;
    private CheckBox spaHottub;
    private CheckBox forcedAir;
    private CheckBox pool;
    private CheckBox gameRoom;
    private CheckBox tennisCt;
    private CheckBox basement;
    private CheckBox multiStory;
    /**
     * Checkboxes that turn the four user-named custom features on or off. The matching labels live
     * in the customFeatureText fields below.
     */
    private CheckBox customFeature1;
    private CheckBox customFeature2;
    private CheckBox customFeature3;
    private CheckBox customFeature4;

    /**
     * Text fields holding the names of the four custom features. saveData compares them against
     * the stored custom texts to decide whether anything changed.
     */
    EditText customFeatureText1;
    EditText customFeatureText2;
    EditText customFeatureText3;
    EditText customFeatureText4;

    /**
     * Set by any checkbox toggle and by any custom text change that saveData detects. It gates the
     * call to super.saveData and is cleared before that call and by Cancel.
     */
    boolean isDirty = false;

    public PropertyFeaturesFragment() {
        // Required empty public constructor
    }


    /**
     * Builds the screen. If there is no analysis, or no propertyFeature, it returns the bare
     * inflated layout with no widgets bound and no button handlers attached.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_property_features, container, false);

        init();

        // With no analysis the inflated but empty view is returned, so every widget field stays
        // null. saveData itself also returns early when the analysis is null.
        if(editor.getAnalysis() == null){
            Log.e(LOG_TAG,  "analysis null");
            return v;
        }

        Analysis analysis = editor.getAnalysis();

        // analysis.property is dereferenced without a check here, so a non-null analysis is
        // expected to always carry a property.
        if(analysis != null && analysis.property.propertyFeature != null){

            // This object is edited in place by saveData later, so the widgets and the analysis
            // share one PropertyFeature rather than a copy.
            PropertyFeature feature = analysis.property.propertyFeature;

            // Reset before the widgets are filled so that a freshly built screen starts with no
            // pending changes, even if an earlier view of this fragment had left the flag set.
            isDirty = false;
            // Views are looked up only inside this branch. When propertyFeature is null the fields
            // remain null, and saveData's checks then treat each one as unchecked.
            sfh     = (CheckBox) v.findViewById(R.id.cb_sf_home); 
            mfdMobileHome     = (CheckBox) v.findViewById(R.id.cb_mfd_home);
            mfh     = (CheckBox) v.findViewById(R.id.cb_mf_home);
            farmRanch= (CheckBox) v.findViewById(R.id.cb_farm_ranch);
            condoTownHome= (CheckBox) v.findViewById(R.id.cb_condo_th);
            land = (CheckBox) v.findViewById(R.id.cb_land);
            garage1 = (CheckBox) v.findViewById(R.id.cb_1car_garage);
            garage2 = (CheckBox) v.findViewById(R.id.cb_2car_garage);
            garage3 = (CheckBox) v.findViewById(R.id.cb_3car_garage);
            carport = (CheckBox) v.findViewById(R.id.cb_carport);
            centralAir= (CheckBox) v.findViewById(R.id.cb_central_air);
            hardwoodFloors= (CheckBox) v.findViewById(R.id.cb_hardwood_floors);
            centralHeat= (CheckBox) v.findViewById(R.id.cb_central_heat);
            horseFacilities= (CheckBox) v.findViewById(R.id.cb_horse_facilities);
            officeDen = (CheckBox) v.findViewById(R.id.cb_office);
            laundryRoom = (CheckBox) v.findViewById(R.id.cb_laundry_room);
            diningRoom = (CheckBox) v.findViewById(R.id.cb_dining_room);
            leaseOption= (CheckBox) v.findViewById(R.id.cb_lease_option);
            energyEfiificentHome= (CheckBox) v.findViewById(R.id.cb_enegry_option);
            petsAllowed= (CheckBox) v.findViewById(R.id.cb_pets_allowed);
            fireplace= (CheckBox) v.findViewById(R.id.cb_fireplace_option);
            rvBoatParking= (CheckBox) v.findViewById(R.id.cb_rv_boat_parking);
            disabilityFeatures= (CheckBox) v.findViewById(R.id.cb_disability_features);
            singleStory = (CheckBox) v.findViewById(R.id.cb_single_story);
            familyRoom= (CheckBox) v.findViewById(R.id.cb_family_room);
            spaHottub= (CheckBox) v.findViewById(R.id.cb_spa_hot_tub);
            forcedAir= (CheckBox) v.findViewById(R.id.cb_forced_air);
            pool= (CheckBox) v.findViewById(R.id.cb_swimming_pool);
            gameRoom= (CheckBox) v.findViewById(R.id.cb_game_room);
            tennisCt= (CheckBox) v.findViewById(R.id.cb_tennis_courts);
            basement= (CheckBox) v.findViewById(R.id.cb_basement);
            multiStory= (CheckBox) v.findViewById(R.id.cb_stories);
            customFeature1 = (CheckBox) v.findViewById(R.id.cb_custom_feature_1);
            customFeature2 = (CheckBox) v.findViewById(R.id.cb_custom_feature_2);
            customFeature3 = (CheckBox) v.findViewById(R.id.cb_custom_feature_3);
            customFeature4 = (CheckBox) v.findViewById(R.id.cb_custom_feature_4);

            customFeatureText1 = (EditText) v.findViewById(R.id.custom_feature_1_text);
            customFeatureText2 = (EditText) v.findViewById(R.id.custom_feature_2_text);
            customFeatureText3 = (EditText) v.findViewById(R.id.custom_feature_3_text);
            customFeatureText4 = (EditText) v.findViewById(R.id.custom_feature_4_text);



            // setChecked runs before any listener is attached. If the listeners were registered
            // first, loading the stored values would itself fire onCheckedChanged and mark the
            // screen dirty without any user action.
            sfh.setChecked(feature.singleFamily);
            mfdMobileHome.setChecked(feature.manufactured);
            mfh.setChecked(feature.multiFamily);
            farmRanch.setChecked(feature.farm);
            condoTownHome.setChecked(feature.condoTownHouse);
            land.setChecked(feature.land);
            garage1.setChecked(feature.garage1);
            garage2.setChecked(feature.garage2);
            garage3.setChecked(feature.garage3);
            carport.setChecked(feature.carport);
            centralAir.setChecked(feature.centralAir);
            hardwoodFloors.setChecked(feature.hardwoodFloor);
            centralHeat.setChecked(feature.centralHeat);
            horseFacilities.setChecked(feature.horseFacilities);
            officeDen.setChecked(feature.den);
            laundryRoom.setChecked(feature.laundryRoom);
            diningRoom.setChecked(feature.diningRoom);
            leaseOption.setChecked(feature.leaseOption);
            energyEfiificentHome.setChecked(feature.energyEfficient);
            petsAllowed.setChecked(feature.petsAllowed);
            fireplace.setChecked(feature.fireplace);
            rvBoatParking.setChecked(feature.rvOrBoatParking);
            disabilityFeatures.setChecked(feature.disabilityFeatures);
            singleStory.setChecked(feature.singleStory);
            familyRoom.setChecked(feature.familyRoom);
            spaHottub.setChecked(feature.spa);
            forcedAir.setChecked(feature.forcedAir);
            pool.setChecked(feature.swimmingPool);
            gameRoom.setChecked(feature.gameRoom);
            tennisCt.setChecked(feature.tennisCourt);
            basement.setChecked(feature.basement);
            multiStory.setChecked(feature.multiStory);
            customFeature1.setChecked(feature.custom1);
            customFeature2.setChecked(feature.custom2);
            customFeature3.setChecked(feature.custom3);
            customFeature4.setChecked(feature.custom4);

            // A null or empty stored text is shown as an empty field. For example, a custom1Text
            // of null displays as "", and saveData later avoids turning that null into an empty
            // string unless the user types something.
            customFeatureText1.setText((feature.custom1Text != null && feature.custom1Text.length() > 0) ? feature.custom1Text : "");
            customFeatureText2.setText((feature.custom2Text != null && feature.custom2Text.length() > 0) ? feature.custom2Text : "");
            customFeatureText3.setText((feature.custom3Text != null && feature.custom3Text.length() > 0) ? feature.custom3Text : "");
            customFeatureText4.setText((feature.custom4Text != null && feature.custom4Text.length() > 0) ? feature.custom4Text : "");

            // Each listener records a user toggle by setting isDirty. Calling setChecked with the
            // value the box already holds does not change its state, so CompoundButton does not
            // call the listener again and no loop occurs. The same pattern repeats for every
            // checkbox below.
            sfh.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    sfh.setChecked(isChecked);
                    isDirty = true;
                }
            });
            // Manufactured or mobile home toggle; it follows the same mark-dirty pattern as the
            // single family box.
            mfdMobileHome.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    mfdMobileHome.setChecked(isChecked);
                    isDirty = true;
                }
            });
            mfh.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    mfh.setChecked(isChecked);
                    isDirty = true;
                }
            });
            farmRanch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    farmRanch.setChecked(isChecked);
                    isDirty = true;
                }
            });
            condoTownHome.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    condoTownHome.setChecked(isChecked);
                    isDirty = true;
                }
            });
            land.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    land.setChecked(isChecked);
                    isDirty = true;
                }
            });
            // The three garage boxes are independent. Nothing here makes them exclusive, so
            // several can be checked at once and each is saved as its own boolean.
            garage1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    garage1.setChecked(isChecked);
                    isDirty = true;
                }
            });
            garage2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    garage2.setChecked(isChecked);
                    isDirty = true;
                }
            });
            garage3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    garage3.setChecked(isChecked);
                    isDirty = true;
                }
            });
            carport.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    carport.setChecked(isChecked);
                    isDirty = true;
                }
            });
            centralAir.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    centralAir.setChecked(isChecked);
                    isDirty = true;
                }
            });
            hardwoodFloors.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    hardwoodFloors.setChecked(isChecked);
                    isDirty = true;
                }
            });
            centralHeat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    centralHeat.setChecked(isChecked);
                    isDirty = true;
                }
            });
            horseFacilities.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    horseFacilities.setChecked(isChecked);
                    isDirty = true;
                }
            });
            officeDen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    officeDen.setChecked(isChecked);
                    isDirty = true;
                }
            });
            laundryRoom.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    laundryRoom.setChecked(isChecked);
                    isDirty = true;
                }
            });
            diningRoom.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    diningRoom.setChecked(isChecked);
                    isDirty = true;
                }
            });
            leaseOption.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    leaseOption.setChecked(isChecked);
                    isDirty = true;
                }
            });
            // This box is looked up under the cb_enegry_option id and saved to
            // feature.energyEfficient. Renaming the field or the id must keep that pairing intact.
            energyEfiificentHome.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    energyEfiificentHome.setChecked(isChecked);
                    isDirty = true;
                }
            });
            petsAllowed.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    petsAllowed.setChecked(isChecked);
                    isDirty = true;
                }
            });
            fireplace.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    fireplace.setChecked(isChecked);
                    isDirty = true;
                }
            });
            rvBoatParking.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    rvBoatParking.setChecked(isChecked);
                    isDirty = true;
                }
            });
            disabilityFeatures.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    disabilityFeatures.setChecked(isChecked);
                    isDirty = true;
                }
            });
            singleStory.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    singleStory.setChecked(isChecked);
                    isDirty = true;
                }
            });
            familyRoom.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    familyRoom.setChecked(isChecked);
                    isDirty = true;
                }
            });
            spaHottub.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    spaHottub.setChecked(isChecked);
                    isDirty = true;
                }
            });
            forcedAir.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    forcedAir.setChecked(isChecked);
                    isDirty = true;
                }
            });
            pool.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    pool.setChecked(isChecked);
                    isDirty = true;
                }
            });
            gameRoom.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    gameRoom.setChecked(isChecked);
                    isDirty = true;
                }
            });
            tennisCt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    tennisCt.setChecked(isChecked);
                    isDirty = true;
                }
            });
            basement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    basement.setChecked(isChecked);
                    isDirty = true;
                }
            });
            multiStory.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    multiStory.setChecked(isChecked);
                    isDirty = true;
                }
            });
            // Toggling a custom feature box marks the screen dirty, but editing its text does not.
            // Text changes are detected only later by the comparison in saveData.
            customFeature1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    customFeature1.setChecked(isChecked);
                    isDirty = true;
                }
            });
            customFeature2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    customFeature2.setChecked(isChecked);
                    isDirty = true;
                }
            });
            customFeature3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    customFeature3.setChecked(isChecked);
                    isDirty = true;
                }
            });
            customFeature4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    customFeature4.setChecked(isChecked);
                    isDirty = true;
                }
            });


            // Done only closes the screen. It leaves isDirty and the save setting untouched, so
            // whatever was changed is still pending for saveData when the base class runs it.
            Button done = (Button) v.findViewById(R.id.btn_features_done);

            done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The immediate pop runs the fragment transaction synchronously, so this
                    // fragment starts leaving before onClick returns.
                    getActivity().getSupportFragmentManager().popBackStackImmediate();
                }
            });

            // Cancel discards edits at the save step, not in the PropertyFeature itself. The
            // widgets still hold the user's changes.
            Button cancel = (Button) v.findViewById(R.id.btn_features_cancel);

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing isDirty means checkbox edits alone can no longer trigger
                    // super.saveData. A custom text that differs from the stored one would still
                    // set the flag again if saveData ran.
                    isDirty = false;
                    // This is called before the synchronous pop so the base class already knows
                    // not to save while the fragment is being removed. Swapping the two lines
                    // would pop first and apply the flag too late.
                    setShouldSave(false);
                    getActivity().getSupportFragmentManager().popBackStackImmediate();
                }
            });

        }

        // The same view is returned in every case. Only the feature-present branch binds widgets
        // and buttons.
        return v;
    }


    private void featuresAction(){

    }



    private void photoAction(){

    }

    /**
     * This always reports true, so the decision whether data is really written is made inside
     * saveData through isDirty rather than here.
     */
    @Override
    protected boolean needsSaving(){
        return(true);
    }




    /**
     * Writes the widget state back into the shared PropertyFeature and hands off to the base save
     * only when something changed. It does nothing unless the analysis, its property address and
     * its propertyFeature are all non-null.
     */
    @Override
    protected void saveData(){

        Analysis analysis = editor.getAnalysis();

        // A null address skips the whole write-back, including the checkbox copy. In that case the
        // object keeps its old values even though the user may have toggled boxes.
        if(analysis != null && analysis.property.address != null && analysis.property.propertyFeature != null) {

            PropertyFeature feature  = analysis.property.propertyFeature;

            // A custom text is written only if it differs from the stored one. A null stored value
            // paired with an empty field counts as unchanged. Traces: stored null and field "" is
            // skipped and stays null; stored "Shed" and field "Shed" is skipped; stored "Shed" and
            // field "Barn" is written and marked dirty; stored "Shed" and field "" is written as
            // "" and marked dirty.
            if(customFeatureText1 != null && (feature.custom1Text != null || customFeatureText1.getText().toString().length() != 0) &&
                    !customFeatureText1.getText().toString().equals(feature.custom1Text)) {
                feature.custom1Text = customFeatureText1.getText().toString();
                isDirty = true;
            }

            // Same comparison as the first custom text, applied to the second field and
            // custom2Text.
            if(customFeatureText2 != null && (feature.custom2Text != null || customFeatureText2.getText().toString().length() != 0) &&
                    !customFeatureText2.getText().toString().equals(feature.custom2Text)) {
                feature.custom2Text = customFeatureText2.getText().toString();
                isDirty = true;
            }

            // Same comparison as the first custom text, applied to the third field and
            // custom3Text.
            if(customFeatureText3 != null && (feature.custom3Text != null || customFeatureText3.getText().toString().length() != 0) &&
                    !customFeatureText3.getText().toString().equals(feature.custom3Text)) {
                feature.custom3Text = customFeatureText3.getText().toString();
                isDirty = true;
            }

            // Same comparison as the first custom text, applied to the fourth field and
            // custom4Text.
            if(customFeatureText4 != null && (feature.custom4Text != null || customFeatureText4.getText().toString().length() != 0) &&
                    !customFeatureText4.getText().toString().equals(feature.custom4Text)) {
                feature.custom4Text = customFeatureText4.getText().toString();
                isDirty = true;
            }




            // Every checkbox value is copied on every call, whether or not isDirty is set, so the
            // in-memory PropertyFeature always ends up matching the widgets. A null widget writes
            // false. For example, if the view was built while propertyFeature was null and the
            // feature appeared later, all flags here become false.
            feature.singleFamily = (sfh == null ? false : sfh.isChecked());
            feature.manufactured = (mfdMobileHome == null ? false : mfdMobileHome.isChecked());
            feature.multiFamily = (mfh== null ? false : mfh.isChecked());
            feature.farm = (farmRanch == null ? false : farmRanch.isChecked());
            feature.condoTownHouse = (condoTownHome== null ? false : condoTownHome.isChecked());
            feature.land = (land== null ? false : land.isChecked());
            feature.garage1 = (garage1== null ? false : garage1.isChecked());
            feature.garage2 = (garage2 == null ? false : garage2.isChecked());
            feature.garage3= (garage3 == null ? false : garage3.isChecked());
            feature.carport = (carport== null ? false : carport.isChecked());
            feature.centralAir = (centralAir == null ? false : centralAir.isChecked());
            feature.hardwoodFloor = (hardwoodFloors == null ? false : hardwoodFloors.isChecked());
            feature.centralHeat=(centralHeat == null ? false : centralHeat.isChecked());
            feature.horseFacilities = (horseFacilities == null ? false : horseFacilities.isChecked());
            feature.den = (officeDen== null ? false : officeDen.isChecked());
            feature.laundryRoom = (laundryRoom == null ? false : laundryRoom.isChecked());
            feature.diningRoom = (diningRoom == null ? false : diningRoom.isChecked());
            feature.leaseOption= (leaseOption == null ? false : leaseOption.isChecked());
            // The odd field name and the energyEfficient target are paired on purpose. The value
            // read from that box is stored as the energy-efficient flag.
            feature.energyEfficient = (energyEfiificentHome == null ? false : energyEfiificentHome.isChecked());
            feature.petsAllowed = (petsAllowed == null ? false : petsAllowed.isChecked());
            feature.fireplace = (fireplace == null ? false : fireplace.isChecked());
            feature.rvOrBoatParking = (rvBoatParking == null ? false : rvBoatParking.isChecked());
            feature.disabilityFeatures = (disabilityFeatures == null ? false : disabilityFeatures.isChecked());
            feature.singleStory = (singleStory == null ? false : singleStory.isChecked());
            feature.familyRoom = (familyRoom== null ? false : familyRoom.isChecked());
            feature.spa = (spaHottub == null ? false : spaHottub.isChecked());
            feature.forcedAir= (forcedAir == null ? false : forcedAir.isChecked());
            feature.swimmingPool = (pool== null ? false : pool.isChecked());
            feature.gameRoom = (gameRoom == null ? false : gameRoom.isChecked());
            feature.tennisCourt = (tennisCt== null ? false : tennisCt.isChecked());
            feature.basement = (basement== null ? false : basement.isChecked());
            feature.multiStory = (multiStory== null ? false : multiStory.isChecked());
            // The custom feature flags are saved independently of their texts, so a checked box
            // with an empty name, or a name with an unchecked box, is stored exactly as entered.
            feature.custom1 = (customFeature1 == null ? false : customFeature1.isChecked());
            feature.custom2 = (customFeature2 == null ? false : customFeature2.isChecked());
            feature.custom3 = (customFeature3 == null ? false : customFeature3.isChecked());
            feature.custom4 = (customFeature4 == null ? false : customFeature4.isChecked());

            // The flag is cleared before the base save, so calling saveData again with no new
            // edits does not save a second time. Only new toggles or a differing custom text set
            // it again.
            if(isDirty){
                isDirty = false;
                super.saveData();
            }
        }
    }
}
