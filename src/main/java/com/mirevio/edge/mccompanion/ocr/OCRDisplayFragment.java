/*
 * Shows the photo saved as ocr.jpg in the camera directory, runs Tesseract OCR on it when upload
 * is pressed, and opens a field-editing fragment for page 1 or page 2 when the text looks like a
 * loan estimate. onCreate fixes the orientation, derives the shared static paths and pageIndex,
 * and wires the action bar back button. onCreateView decodes the preview and wires the cancel and
 * upload buttons. onPhotoTaken fills recognizedText, which isValidPicture and the upload handler
 * then read. Cancel, back and a "no" answer leave by removing this fragment and starting
 * AdminViewerActivity with the user id and SaveMode 1.
 */
package com.mirevio.edge.mccompanion.ocr;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.googlecode.leptonica.android.Pix;
import com.googlecode.leptonica.android.ReadFile;
import com.googlecode.leptonica.android.Rotate;
import com.googlecode.leptonica.android.WriteFile;
import com.googlecode.tesseract.android.TessBaseAPI;
import com.mirevio.edge.R;
import com.mirevio.edge.mccompanion.AdminViewerActivity;
import com.mirevio.edge.mccompanion.CompanionUtils;
import com.mirevio.edge.mccompanion.fragments.AdminMenuFragment;
import com.mirevio.edge.utils.DataUtils;
import com.mirevio.edge.utils.Worker;

import java.util.Scanner;

public class OCRDisplayFragment extends Fragment  {
	/**
	 * Static, so every instance shares it; onCreate sets it to the camera directory path with a
	 * trailing slash, and Tesseract uses it as its data directory.
	 */
	public static String DATA_PATH 			= "";
	/**
	 * Holds the full photo path, DATA_PATH plus "ocr.jpg", and both the preview and the OCR step
	 * read it.
	 */
	public static String _path				= "";
	public static final String lang 	= "eng";
	
	private static final String TAG 		= "OCR";
	
	private ProgressDialog mProgressDialog = null;

	/**
	 * Starts empty. onPhotoTaken writes the OCR output here, and isValidPicture and the upload
	 * handler read it.
	 */
	private String recognizedText = "";
	/**
	 * Holds the OCR_PAGE_NUMBER argument. "1" selects the page 1 fragments, and any other value,
	 * including null when the argument is missing, selects page 2.
	 */
	private String pageIndex = "1";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getActivity().setTheme(R.style.MCAdminTheme);

		// Phones are forced to portrait, while tablets call the activity's lockOrientation
		// instead.
		if(!getResources().getBoolean(R.bool.is_tablet)){
			//Locked to portrait
			getActivity().setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}else{
			//Locked to this orientation
			((AdminViewerActivity)getActivity()).lockOrientation();
		}

		pageIndex = getArguments().getString("OCR_PAGE_NUMBER");
		// The trailing slash lets the file name be appended directly on the next line.
		DATA_PATH = CompanionUtils.getCameraDirectory(getActivity()).getPath() + "/";
		_path = DATA_PATH + "ocr.jpg";

		((AppCompatActivity)getActivity()).getSupportActionBar().invalidateOptionsMenu();
		((AppCompatActivity)getActivity()).getSupportActionBar().setCustomView(R.layout.mc_ocr_bar);
		// The action bar's custom view has just been swapped for the OCR bar, so the back_button
		// found here is that bar's button.
		ImageButton backBtn = (ImageButton)((AppCompatActivity)getActivity()).getSupportActionBar().getCustomView().findViewById(R.id.back_button);

		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(getActivity() != null) {
					((AppCompatActivity) getActivity()).getSupportActionBar().invalidateOptionsMenu();
					((AppCompatActivity) getActivity()).getSupportActionBar().setCustomView(R.layout.mc_action_bar);
					FragmentManager fm = getActivity().getSupportFragmentManager();
					fm.popBackStack();

					// After popping the back stack, a new transaction removes this fragment and
					// puts the admin menu in the container.
					fm.beginTransaction().remove(OCRDisplayFragment.this).add(R.id.container,new AdminMenuFragment()).commit();
				}

				Intent intent = new Intent(getActivity(), AdminViewerActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("USERID", DataUtils.getInstance().userId);
				bundle.putInt("SaveMode", 1);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

	}

	@Override
	public View onCreateView(
			LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_ocr_display, container, false);
		
		setHasOptionsMenu(true);
		ImageView iv = (ImageView) rootView.findViewById(R.id.document_image);

		BitmapFactory.Options options = new BitmapFactory.Options();
		// An inSampleSize of 2 decodes at half width and half height, so a 4000x3000 photo shows
		// as 2000x1500.
		options.inSampleSize = 2;
		Bitmap bmp = BitmapFactory.decodeFile(_path, options);
		iv.setImageBitmap(bmp);

		Button cancelBtn = (Button) rootView.findViewById(R.id.cancel_button);

		if (cancelBtn != null) {
			cancelBtn.setEnabled(true);
			cancelBtn.bringToFront();
		}
		
		Button uploadBtn = (Button) rootView.findViewById(R.id.upload_button);

		if (uploadBtn != null) {
			uploadBtn.setEnabled(true);
			uploadBtn.bringToFront();
		}
		
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Worker.doWork(new Runnable() {
					@Override
					public void run() {
						getActivity().getSupportFragmentManager().beginTransaction().remove(OCRDisplayFragment.this).commit();

						Intent intent = new Intent(getActivity(), AdminViewerActivity.class);
						Bundle bundle = new Bundle();
						bundle.putInt("USERID", DataUtils.getInstance().userId);
						bundle.putInt("SaveMode", 1);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				});

			}			
		});
		
		uploadBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // Starts OCR, which writes recognizedText; the validity check below reads that
                // field.
                onPhotoTaken();                            

                Worker.doWork(new Runnable(){
                    @Override
                    public void run() {
						// When the text is not recognized as a loan estimate, the "yes" button
						// (set as negative) returns to the capture fragment for pageIndex, and
						// "no" (set as positive) leaves for AdminViewerActivity.
						if (!isValidPicture()) {
							AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
							alertDialogBuilder.setTitle(getContext().getResources().getString(R.string.scanError));
							alertDialogBuilder.setMessage(getContext().getResources().getString(R.string.scanWarning))
									.setNegativeButton(R.string.yes, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
											getActivity().getSupportFragmentManager().beginTransaction().remove(OCRDisplayFragment.this).add(R.id.container, "1".equals(pageIndex) ? new OCRFragmentPage1() : new OCRFragmentPage2()).commit();
										}
									}).setPositiveButton(R.string.no, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									getActivity().getSupportFragmentManager().beginTransaction().remove(OCRDisplayFragment.this).commit();

									Intent intent = new Intent(getActivity(), AdminViewerActivity.class);
									Bundle bundle = new Bundle();
									bundle.putInt("USERID", DataUtils.getInstance().userId);
									bundle.putInt("SaveMode", 1);
									intent.putExtras(bundle);
									startActivity(intent);
								}
							});

							AlertDialog alertDialog = alertDialogBuilder.create();
							alertDialog.show();

						} else {
							Bundle bundle = new Bundle();
							DataUtils.getInstance();
							// The recognized text goes to the field fragment of the selected page
							// under picture_data.
							bundle.putString("picture_data", recognizedText);

							Fragment ocrEditTabFragment = ("1".equals(pageIndex) ? new OCRDisplayFieldsPage1Fragment() : new OCRDisplayFieldsPage2Fragment());

							ocrEditTabFragment.setArguments(bundle);

							// The fragment is added with a back-stack entry, so Back returns to
							// this preview.
							getActivity().getSupportFragmentManager()
									.beginTransaction()
									.add(R.id.container, ocrEditTabFragment)
									.addToBackStack(null)
									.commit();
						}
                    }
                });                
			}			
		});
		
		return rootView;
	}

    // A picture is valid when any line contains a known loan estimate heading
    private boolean isValidPicture() {
        // Each line is trimmed and its whitespace runs collapsed to one space before a
        // case-insensitive check, so "  LOAN   Estimate " becomes "loan estimate" and matches.
        // Empty text has no lines and gives false, and any exception also ends in false.
        try {
            Scanner scanner = new Scanner(recognizedText).useDelimiter("\n");
            while (scanner.hasNextLine()) {
                String str = scanner.nextLine().trim().replaceAll("\\s+", " ");

                if (str.toLowerCase().contains("loan estimate") || str.toLowerCase().contains("date issued") ||
                        str.toLowerCase().contains("loan terms") || str.toLowerCase().contains("closing cost details") ||
                        str.toLowerCase().contains("prepaids") || str.toLowerCase().contains("loan costs")) {
                    return true;
                }
            }
            scanner.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
	
	/**
	 * Shows an indeterminate, cancelable progress dialog, then hands Worker a task that decodes
	 * the photo at half size, turns landscape images upright, runs Tesseract and stores the text
	 * in recognizedText before dismissing the dialog.
	 */
	protected void onPhotoTaken() {
		//Display waiting dialog
		mProgressDialog = ProgressDialog.show(getActivity(), null, 
				DataUtils.getInstance().getMenuLabelProcessingImageWaitLabel(), true, true);		
								
        Worker.doWork(new Runnable(){
            @Override
            public void run() {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 2;
                options.inMutable = false;
                
                Bitmap rawPhotoBitmap = BitmapFactory.decodeFile(_path, options);
                
                Pix imagePix = ReadFile.readBitmap(rawPhotoBitmap);
                
                // Once the Pix has been built from the Bitmap, the Bitmap is no longer needed and
                // is recycled at once.
                rawPhotoBitmap.recycle();
                
                Log.d("SVK", "bitmap size=" + imagePix.getWidth() + "," + imagePix.getHeight());
                
                // A wider-than-tall image is turned a quarter turn, so 2000x1500 becomes
                // 1500x2000. The unrotated Pix is recycled once the rotated one replaces it.
                if ( imagePix.getWidth() > imagePix.getHeight() ) {

                    // first rotate
                    Pix rotated = Rotate.rotateOrth(imagePix, 1);
                    imagePix.recycle();
                    imagePix = rotated;

                    Log.d("SVK", "after rotate");

                }

                // The Pix is converted back to a Bitmap because setImage is given a Bitmap here,
                // and the Pix is freed right after.
                Bitmap imageBitmap = WriteFile.writeBitmap(imagePix);
                imagePix.recycle();
                
                TessBaseAPI baseApi = new TessBaseAPI();
                baseApi.setDebug(true);
                // init expects DATA_PATH to be the parent of a tessdata folder holding the "eng"
                // trained data.
                baseApi.init(DATA_PATH, lang);
                baseApi.setImage(imageBitmap);
                // Limits recognition to letters, digits and the listed punctuation. It is set
                // before getUTF8Text, which is where recognition runs.
                baseApi.setVariable("tessedit_char_whitelist", "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789-,.$'%+/#&?");

                recognizedText = baseApi.getUTF8Text();
                   
                // end releases the native engine; by this point the text is already held in a Java
                // String.
                baseApi.end();
                
                // The dialog is dismissed through doWorkOnMainThread, since dialogs belong to the
                // UI thread.
                Worker.doWorkOnMainThread(new Runnable() {
					@Override
					public void run() {
						dismissProgressDialog();
					}
                });
                
                imageBitmap.recycle();
                
                Log.d(TAG, "OCR routine finished !!!!");
            }
        });

	}		
	
	private void dismissProgressDialog() {
		// Nulling the field after dismissing makes repeated calls do nothing.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Each time the menu is built, it is cleared and the OCR bar reinstalled, so its back
		// button gets a fresh listener.
		menu.clear();

		((AppCompatActivity)getActivity()).getSupportActionBar().invalidateOptionsMenu();
		((AppCompatActivity)getActivity()).getSupportActionBar().setCustomView(R.layout.mc_ocr_bar);
		ImageButton backBtn = (ImageButton)((AppCompatActivity)getActivity()).getSupportActionBar().getCustomView().findViewById(R.id.back_button);

		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(getActivity() != null) {
					((AppCompatActivity) getActivity()).getSupportActionBar().invalidateOptionsMenu();
					((AppCompatActivity) getActivity()).getSupportActionBar().setCustomView(R.layout.mc_action_bar);
					FragmentManager fm = getActivity().getSupportFragmentManager();

					// Unlike the listener set in onCreate, this one removes the fragment before
					// popping the back stack and does not add the admin menu.
					fm.beginTransaction().remove(OCRDisplayFragment.this).commit();

					fm.popBackStack();

					Intent intent = new Intent(getActivity(), AdminViewerActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("USERID", DataUtils.getInstance().userId);
					bundle.putInt("SaveMode", 1);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
	}
}
