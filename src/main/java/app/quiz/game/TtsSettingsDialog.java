/*
 * Runs a settings dialog in which the user picks a text-to-speech engine (the device default or
 * one of two fixed packages), one of five English locales, a voice within that locale, and the
 * speech rate and pitch, then stores the choice as one "|@@|"-separated record under
 * GAME_VOICE_DATA. onResume starts a throwaway initTts after a 500 ms delay; its onInit reads the
 * default engine and any saved record, then hands off to reinitEngine, which runs populateEngines
 * after another 500 ms. populateEngines clicks one engine check box, and that box's handler calls
 * switchEngine to build the working tts with an init listener, while scanLocaleVoices and
 * scanAvailableLanguages enable the locale rows an engine offers, apply a language and speak a
 * sample. Utterance callbacks re-enable the sample button and sliders, and confirming only works
 * once a sample has been spoken. Unrecoverable errors store an Intent action in
 * LocaleSettings.homeIntent and dismiss the dialog.
 */
package app.quiz.game;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.speech.tts.Voice;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceManager;

import com.melsatia.quizoff.MainActivity;
import com.melsatia.quizoff.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Pattern;

// Dialog for picking a text-to-speech engine, an English locale and voice, and the speech rate and pitch.

public class TtsSettingsDialog extends DialogFragment {
	public ProgressBar loadingBar;
	public RelativeLayout defaultEngineRow;
	public RelativeLayout googleRow;
	public RelativeLayout samsungRow;
	public TextView pitchLabel;
	public TextView rateLabel;
	public ImageView ukFlag;
	public ImageView usFlag;
	public ImageView auFlag;
	public ImageView inFlag;
	public ImageView ngFlag;
	public ImageView defaultEngineIcon;
	public ImageView googleEngineIcon;
	public ImageView samsungEngineIcon;
	public RelativeLayout ukRow;
	public RelativeLayout usRow;
	public RelativeLayout auRow;
	public RelativeLayout inRow;
	public RelativeLayout ngRow;
	public RelativeLayout controlsLayout;
	public CheckBox defaultEngineCheck;
	public CheckBox googleCheck;
	public CheckBox samsungCheck;
	public CheckBox ukCheck;
	public CheckBox usCheck;
	public CheckBox auCheck;
	public CheckBox inCheck;
	public CheckBox ngCheck;
	public ImageView confirmIcon;
	public ImageView cancelIcon;
	public ImageView resetIcon;
	public TextView ukLabel;
	public TextView usLabel;
	public TextView auLabel;
	public TextView inLabel;
	public TextView ngLabel;
	public ImageView ukVoiceIcon;
	public ImageView usVoiceIcon;
	public ImageView auVoiceIcon;
	public ImageView inVoiceIcon;
	public ImageView ngVoiceIcon;
	public Button sampleButton;
	public SeekBar rateSeekBar;
	public SeekBar pitchSeekBar;
	/**
	 * Set true by populateEngines when the package query lists the app_google_tts_package_name
	 * engine; it decides whether googleRow is shown and which engine gets clicked when no record
	 * is saved.
	 */
	public boolean hasGoogleEngine=false;
	/**
	 * Same as hasGoogleEngine, for the app_samsung_tts_package_name engine and samsungRow.
	 */
	public boolean hasSamsungEngine=false;
	/**
	 * Pitch passed to tts; -1 marks it as unset, and speakSample loads the system default only
	 * while both pitch and rate are -1. The slider handlers store progress/100, so progress 150
	 * gives 1.5.
	 */
	public float pitch=-1;
	/**
	 * Speech rate, with the same sentinel and scaling as pitch; the confirm handler writes it into
	 * the saved record as the fourth field.
	 */
	public float rate=-1;
	/**
	 * Voices found for GB, keyed by menu label such as "(GB) Voice 1"; LinkedHashMap keeps
	 * insertion order, so the popup menu lists labels in the order the scan added them. The next
	 * four maps hold the US, AU, IN and NG voices the same way.
	 */
	public LinkedHashMap<String,Voice> gbVoices;
	public LinkedHashMap<String,Voice> usVoices;
	public LinkedHashMap<String,Voice> auVoices;
	public LinkedHashMap<String,Voice> inVoices;
	public LinkedHashMap<String,Voice> ngVoices;
	/**
	 * Per-locale voices that applySamsungLanguage passes to tts.setVoice after setting the locale,
	 * skipped while null; auVoiceDefault and inVoiceDefault fill the same role for AU and IN.
	 */
	public Voice ukVoice=null;
	public Voice usVoice=null;
	public Voice auVoiceDefault=null;
	public Voice inVoiceDefault=null;
	/**
	 * Per-locale voices that applyGoogleLanguage sets after the locale, one for each of its five
	 * cases, skipped while null.
	 */
	public Voice ukVoiceSaved=null;
	public Voice usVoiceSaved=null;
	public Voice auVoiceSaved=null;
	public Voice inVoiceSaved=null;
	public Voice ngVoiceSaved=null;
	/**
	 * True while a parsed GAME_VOICE_DATA record is waiting to be applied; resetVoiceSelection
	 * clears it once applySavedVoice succeeds or the saved voice is rejected, so a parsed record
	 * is applied at most once.
	 */
	public boolean hasSavedVoice=false;
	/**
	 * First record field: the engine package that was active when the record was written, compared
	 * by populateEngines against the two fixed packages.
	 */
	public String savedEngine=null;
	/**
	 * 1 to 5 for GB, US, AU, IN and NG, derived from the record's locale field in onInit; it stays
	 * -1 when the locale matched none, and then no scan branch applies a saved language.
	 */
	public int savedLanguageIndex=-1;
	/**
	 * Voice name that applySavedVoice looks for among tts.getVoices() by exact match.
	 */
	public String savedVoiceName=null;
	/**
	 * Pitch and rate from the record as stored floats; applySavedVoice copies them into pitch and
	 * rate when the voice is found.
	 */
	public float savedPitch=-1;
	public float savedRate=-1;
	/**
	 * Sixth record field: 1 when defaultEngineCheck was checked at save time, which makes
	 * populateEngines reopen the default engine whatever savedEngine says.
	 */
	public int savedEngineType=-1;
	/**
	 * Package returned by initTts.getDefaultEngine() in onInit; switchEngine(1) binds tts to it.
	 */
	public String defaultEngine;
	/**
	 * Package that tts was last built for; it is saved as the first record field, and the language
	 * check boxes compare it to choose between applyGoogleLanguage and applySamsungLanguage.
	 */
	public String enginePackage;
	/**
	 * Working engine, rebuilt by each switchEngine call and shut down and nulled by reinitEngine;
	 * many handlers treat null as a cue to reinitialize instead of speaking.
	 */
	public TextToSpeech tts;
	/**
	 * Probe engine created in onResume only to read the default engine; after onInit it is shut
	 * down but left non-null, so later onResume calls do not create it again.
	 */
	public TextToSpeech initTts=null;
	/**
	 * Set by speakSample; the confirm button ignores clicks until it is true.
	 */
	public boolean sampleSpoken=false;
	/**
	 * Copy of the passedMode argument, read in onViewCreated and checked only by the confirm
	 * handler.
	 */
	public int passedMode;
	/**
	 * Consecutive failed scans in scanLocaleVoices; the fifth failure stops retrying and calls
	 * showNoLanguageError, which zeroes both counters.
	 */
	public int voiceRetries=0;
	/**
	 * Same counter for scanAvailableLanguages, kept separate so failures of one scan do not count
	 * against the other.
	 */
	public int voiceRetriesAlt=0;
	/**
	 * True once a scan has enabled at least one locale row; showNoLanguageError uses it together
	 * with hasSavedVoice to show the saved-voice error instead of the no-language error.
	 */
	public boolean voicesReady=false;

	/**
	 * Dismisses only when the dialog exists, is showing and has a window, and records the error
	 * action in LocaleSettings.homeIntent before dismissing.
	 */
	public static void dismissDialogOnError(TtsSettingsDialog self) {
		Dialog dialog=self.getDialog();
		if ((dialog!=null)&&(dialog.isShowing())&&(self.getDialog().getWindow()!=null)) {
			LocaleSettings.homeIntent=new Intent("com_tts_error_detected");
			(Objects.requireNonNull(self.getDialog())).dismiss();
		}
	}
	
	/**
	 * Restores the enabled look of the rate and pitch panel and turns both seek bars back on; the
	 * utterance onDone handler calls it the first time a sample finishes after disableSliders. Any
	 * failure, such as requireActivity throwing while detached, is swallowed and can leave the
	 * panel partly styled.
	 */
	public static void enableSliders(TtsSettingsDialog self) {
		try {
			self.controlsLayout.setBackground(ContextCompat.getDrawable(self.requireActivity(), R.drawable.tts_sliders_enabled_bg));
			self.rateSeekBar.setProgressDrawable(ContextCompat.getDrawable(self.requireActivity(), R.drawable.seekbar_track_enabled_style));
			self.rateSeekBar.setThumb(ContextCompat.getDrawable(self.requireActivity(), R.drawable.seekbar_enabled_thumb_style));
			self.pitchSeekBar.setProgressDrawable(ContextCompat.getDrawable(self.requireActivity(), R.drawable.seekbar_track_enabled_style));
			self.pitchSeekBar.setThumb(ContextCompat.getDrawable(self.requireActivity(), R.drawable.seekbar_enabled_thumb_style));
			self.rateLabel.setTextColor(ContextCompat.getColor(self.requireActivity(), R.color.seek_bars_enabled_text_color));
			self.pitchLabel.setTextColor(ContextCompat.getColor(self.requireActivity(), R.color.seek_bars_enabled_text_color));
			// The color becomes # plus hex ARGB, so opaque 0xFF336699 gives #ff336699.
			String resetIconColor="#"+Integer.toHexString(self.requireActivity().getColor(R.color.seek_bars_reset_enabled_icon_color));
			LocaleSettings.applyColorFilter(self.resetIcon,resetIconColor);
			self.rateSeekBar.setEnabled(true);
			self.pitchSeekBar.setEnabled(true);
		} catch (Exception ex) {/**/}
	}
	
	/**
	 * Factory that stores the mode in the arguments bundle so it survives recreation;
	 * onViewCreated reads it back with -1 as the default.
	 */
	public static TtsSettingsDialog newInstance(int num) {
		TtsSettingsDialog dialog=new TtsSettingsDialog();
		Bundle args=new Bundle();
		args.putInt("passedMode",num);
		dialog.setArguments(args);
		return dialog;
	}
	
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// Style 1: dialog without a title.
		setStyle(1,R.style.ttsDialogTheme);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Makes the dialog window transparent and titleless before any content is inflated;
		// requestFeature must run before the window's content is set, which is why this happens
		// here and not in onViewCreated.
		try {	
			if ((getDialog()!=null)&&(getDialog().getWindow()!=null)) {
				getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
				setCancelable(true);
			}
		} catch (Exception ex) {/**/}
		// isTv selects the _tv layout. Both layouts must supply every view id looked up in onViewCreated.
		if (LocaleSettings.isTv) {
			return inflater.inflate(R.layout.dialog_tts_settings_fragment_tv,container);
		} else {
			return inflater.inflate(R.layout.dialog_tts_settings_fragment,container);
		}			
	}
	
	@Override
	public void onDestroy() {
		// Shuts down both engines before dropping the voice maps. If onViewCreated never created
		// the maps, the first clear throws and the swallowed exception ends cleanup there, after
		// the engines are already released.
		try	{
			super.onDestroy();
			if (tts!=null) {
				tts.shutdown();
				tts=null;
			}
			if (initTts!=null) {
				initTts.shutdown();
				initTts=null;
			}
			gbVoices.clear();
			gbVoices=null;
			usVoices.clear();
			usVoices=null;
			auVoices.clear();
			auVoices=null;
			inVoices.clear();
			inVoices=null;
			ngVoices.clear();
			ngVoices=null;
		} catch (Exception ex) {/**/}
	}
	
	/**
	 * Returns every saved-record field to its sentinel so that no later scan or apply call tries
	 * the saved voice again; the rate and pitch in use are left untouched.
	 */
	public void resetVoiceSelection() {		
		savedRate=-1;
		savedPitch=-1;
		hasSavedVoice=false;
		savedLanguageIndex=-1;
		savedEngine=null;
		savedVoiceName=null;
		savedEngineType=-1;
	}
	
	/**
	 * Holds one installed engine's package name; toString returns that package, so a list of these
	 * prints as package names.
	 */
	public static class EngineInfo {	
		public String packageName;	
		@Override
		public String toString() {
			return packageName;
		}
	}
	
	/**
	 * Asks the package manager for services that answer the TTS engine intent action, using
	 * MATCH_DEFAULT_ONLY. Entries without serviceInfo are skipped, so the result can be shorter
	 * than the resolve list, and an empty list means no engine was found. The returned list is
	 * read-only.
	 */
	public List<EngineInfo> queryTtsEngines(Context context) {
		final List<ResolveInfo> resolves=context.getPackageManager().queryIntentServices(new Intent(TextToSpeech.Engine.INTENT_ACTION_TTS_SERVICE),PackageManager.MATCH_DEFAULT_ONLY);
		final List<EngineInfo> engines=new ArrayList<>(resolves.size());
		EngineInfo engine;
		for (ResolveInfo resolveInfo : resolves) {
			engine=null;
			ServiceInfo si=resolveInfo.serviceInfo;
			if (si!=null) {
				engine=new EngineInfo();
				engine.packageName=si.packageName;
			}
			if (engine!=null) {
				engines.add(engine);
			}
		}
		return Collections.unmodifiableList(engines);
	}
	
	/**
	 * Greys all five locale rows, unchecks and hides their boxes, hides the voice icons, and turns
	 * off the sliders and the sample button. It runs before each engine switch so that only rows a
	 * later scan re-enables can be picked; unchecking fires the checked-change listeners with
	 * false, which do nothing.
	 */
	public final void disableLanguageRows() {
		try {
			ukRow.setBackground(ContextCompat.getDrawable(requireActivity(),R.drawable.language_disabled_bg));
			ukCheck.setChecked(false);
			ukCheck.setEnabled(false);
			ukCheck.setVisibility(View.INVISIBLE);
			usRow.setBackground(ContextCompat.getDrawable(requireActivity(),R.drawable.language_disabled_bg));
			usCheck.setChecked(false);
			usCheck.setEnabled(false);
			usCheck.setVisibility(View.INVISIBLE);
			auRow.setBackground(ContextCompat.getDrawable(requireActivity(),R.drawable.language_disabled_bg));
			auCheck.setChecked(false);
			auCheck.setEnabled(false);
			auCheck.setVisibility(View.INVISIBLE);
			inRow.setBackground(ContextCompat.getDrawable(requireActivity(),R.drawable.language_disabled_bg));
			inCheck.setChecked(false);
			inCheck.setEnabled(false);
			inCheck.setVisibility(View.INVISIBLE);
			ngRow.setBackground(ContextCompat.getDrawable(requireActivity(),R.drawable.language_disabled_bg));
			ngCheck.setChecked(false);
			ngCheck.setEnabled(false);
			ngCheck.setVisibility(View.INVISIBLE);
			ukFlag.setImageResource(R.drawable.prefix_tts_uk_flag_bw);
			usFlag.setImageResource(R.drawable.prefix_tts_us_flag_bw);
			auFlag.setImageResource(R.drawable.prefix_tts_au_flag_bw);
			inFlag.setImageResource(R.drawable.prefix_tts_in_flag_bw);
			ngFlag.setImageResource(R.drawable.prefix_tts_ng_flag_bw);
			ukLabel.setTextColor(ContextCompat.getColor(requireActivity(), R.color.tts_DisabledTextColor));
			usLabel.setTextColor(ContextCompat.getColor(requireActivity(), R.color.tts_DisabledTextColor));
			auLabel.setTextColor(ContextCompat.getColor(requireActivity(), R.color.tts_DisabledTextColor));
			inLabel.setTextColor(ContextCompat.getColor(requireActivity(), R.color.tts_DisabledTextColor));
			ngLabel.setTextColor(ContextCompat.getColor(requireActivity(), R.color.tts_DisabledTextColor));
			hideVoiceIcons();
			disableSliders();
			setSampleButtonEnabled(false);
		} catch (Exception ex) {/**/}		
	}
	
	/**
	 * Mirror of enableSliders using the disabled drawables and colors; the sliders stay off until
	 * an utterance finishes.
	 */
	public final void disableSliders() {
		try {
			controlsLayout.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.tts_sliders_disabled_bg));
			rateSeekBar.setProgressDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.seekbar_track_disabled_style));
			rateSeekBar.setThumb(ContextCompat.getDrawable(requireActivity(), R.drawable.seekbar_disabled_thumb_style));
			pitchSeekBar.setProgressDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.seekbar_track_disabled_style));
			pitchSeekBar.setThumb(ContextCompat.getDrawable(requireActivity(), R.drawable.seekbar_disabled_thumb_style));
			rateLabel.setTextColor(ContextCompat.getColor(requireActivity(), R.color.seek_bars_disabled_text_color));
			pitchLabel.setTextColor(ContextCompat.getColor(requireActivity(), R.color.seek_bars_disabled_text_color));
			String resetIconColor="#"+Integer.toHexString(requireActivity().getColor(R.color.seek_bars_reset_disabled_icon_color));
			LocaleSettings.applyColorFilter(resetIcon,resetIconColor);
			rateSeekBar.setEnabled(false);
			pitchSeekBar.setEnabled(false);
		} catch (Exception ex) {/**/}
	}
	
	/**
	 * Re-queries the installed engines, shows an engine's app icon when its package matches
	 * defaultEngine or one of the two fixed packages, and shows googleRow and samsungRow only when
	 * those packages are present. It then clicks exactly one engine check box, and that box's
	 * click handler runs switchEngine.
	 */
	public static void populateEngines(TtsSettingsDialog self) {
		try {
			List<EngineInfo> engines=self.queryTtsEngines(self.requireActivity());
			for (int i=0;i<engines.size();i++) {
				if (engines.get(i).packageName.equals(self.defaultEngine)) {
					try	{
						Drawable iconDrawable=self.requireContext().getPackageManager().getApplicationIcon(self.defaultEngine);
						self.defaultEngineIcon.setImageDrawable(iconDrawable);
						self.defaultEngineIcon.setVisibility(View.VISIBLE);
					} catch (Exception ex) {/**/}
				}
				// A failed icon lookup only leaves the icon hidden; the engine still counts as
				// present.
				if (engines.get(i).packageName.equals(self.getResources().getString(R.string.app_google_tts_package_name))) {
					try {
						Drawable iconDrawable=self.requireContext().getPackageManager().getApplicationIcon(self.getResources().getString(R.string.app_google_tts_package_name));
						self.googleEngineIcon.setImageDrawable(iconDrawable);
						self.googleEngineIcon.setVisibility(View.VISIBLE);
					} catch (Exception ex) {/**/}
					self.hasGoogleEngine=true;
				}
				if (engines.get(i).packageName.equals(self.getResources().getString(R.string.app_samsung_tts_package_name))) {
					try {
						Drawable iconDrawable=self.requireContext().getPackageManager().getApplicationIcon(self.getResources().getString(R.string.app_samsung_tts_package_name));
						self.samsungEngineIcon.setImageDrawable(iconDrawable);
						self.samsungEngineIcon.setVisibility(View.VISIBLE);
					} catch (Exception ex) {/**/}
					self.hasSamsungEngine=true;
				}
			}
			if (!self.hasGoogleEngine) {
				self.googleRow.setVisibility(View.GONE);
			} else {
				self.googleRow.setVisibility(View.VISIBLE);
			}
			if (!self.hasSamsungEngine) {
				self.samsungRow.setVisibility(View.GONE);
			} else {
				self.samsungRow.setVisibility(View.VISIBLE);
			}
			try	{
				self.defaultEngineRow.setVisibility(View.VISIBLE);
				self.defaultEngineRow.requestFocus();
			} catch (Exception ex) {/**/}
			// Selection order: with a saved record, savedEngineType 1 forces the default engine,
			// otherwise savedEngine picks a matching fixed package, and anything else falls back
			// to the default. Without a record, the googleRow engine wins over the samsungRow
			// engine, which wins over the default.
			if (self.hasSavedVoice) {
				if (self.savedEngineType==1) {
					self.defaultEngineCheck.performClick();
				} else if (self.savedEngine.equals(self.getResources().getString(R.string.app_google_tts_package_name))) {
					self.googleCheck.performClick();
				} else if (self.savedEngine.equals(self.getResources().getString(R.string.app_samsung_tts_package_name))) {
					self.samsungCheck.performClick();
				} else {
					self.defaultEngineCheck.performClick();
				}
			} else {
				if (self.hasGoogleEngine) {
					self.googleCheck.performClick();
				} else if (self.hasSamsungEngine) {
					self.samsungCheck.performClick();
				} else {
					self.defaultEngineCheck.performClick();
				}
			}
		} catch (Exception ex) {/**/}
	}
	
	/**
	 * Tears down the current engine and blanks the locale UI, then binds a new tts to the package
	 * chosen by seed: 1 for default, 2 for app_google_tts_package_name, 3 for
	 * app_samsung_tts_package_name. seed must be one of these values because tts is dereferenced
	 * right afterwards. The constructor returns before the engine is ready, and the named init
	 * listener receives onInit later.
	 */
	public void switchEngine(int seed) {
		/*
		Switch the current Text-To-Speech Engine.
		*/
		TextToSpeech speech=tts;
		if (speech!=null) {
			speech.shutdown();
			tts=null;
		}
		loadingBar.setVisibility(View.VISIBLE);
		setSampleButtonEnabled(false);
		disableLanguageRows();
		if (seed==1) {
			tts=new TextToSpeech(requireActivity().getApplicationContext(),new DefaultEngineInitListener(this),defaultEngine);
			enginePackage=defaultEngine;
		}
		if (seed==2) {
			tts=new TextToSpeech(requireActivity().getApplicationContext(),new GoogleEngineInitListener(this),getResources().getString(R.string.app_google_tts_package_name));
			enginePackage=getResources().getString(R.string.app_google_tts_package_name);
		}
		if (seed==3) {
			tts=new TextToSpeech(requireActivity().getApplicationContext(),new SamsungEngineInitListener(this),getResources().getString(R.string.app_samsung_tts_package_name));
			enginePackage=getResources().getString(R.string.app_samsung_tts_package_name);
		}		
		// Utterance callbacks arrive off the main thread, so each one posts its view work through
		// runOnUiThread. onStart hides the spinner and locks the sample button while speech plays;
		// onDone unlocks the button and turns the sliders on if they are still off.
		tts.setOnUtteranceProgressListener(new UtteranceProgressListener()	{
			
			@Override
			public void onDone(String utteranceId) {
				requireActivity().runOnUiThread(new Runnable()	{
					@Override
					public void run() {
						try	{
							refreshSampleButton(TtsSettingsDialog.this,true);
							if (!rateSeekBar.isEnabled())	{
								enableSliders(TtsSettingsDialog.this);
							}
						} catch (Exception ex) {/**/}
					}
				});
			}
			
			@Override
			public void onError(String utteranceId) {	
		    }

			@Override
			public void onError(String utteranceId,int errorCode) {
				
			}

			@Override
			public void onStart(String utteranceId) {
				requireActivity().runOnUiThread(new Runnable()	{
					@Override
					public void run() {
						try	{
							loadingBar.setVisibility(View.GONE);
							setSampleButtonEnabled(false);
						} catch (Exception ex) {/**/}
					}
				});
			}
		});
	}
	
	/**
	 * Checks the box for index 1 to 4 (GB, US, AU, IN), sets the matching locale and, when it is
	 * set, the per-locale voice. ngCheck is not touched, and any other index changes nothing but
	 * still reaches the saved-voice step. When a saved record is pending, its voice replaces the
	 * one just chosen; if that voice is not found, the record is dropped and the default engine is
	 * clicked.
	 */
	public final void applySamsungLanguage(int var) {
		// A null tts means the engine was torn down, so reinitEngine restarts the whole selection
		// instead of applying this language.
		if (tts==null)	{
			reinitEngine();
		} else {
			switch (var) {
					case 1:
						ukCheck.setChecked(true);
						usCheck.setChecked(false);
						auCheck.setChecked(false);
						inCheck.setChecked(false);
						tts.setLanguage(new Locale("en","GB"));
						if (ukVoice!=null)	{
							tts.setVoice(ukVoice);
						}
						break;
					case 2:
						ukCheck.setChecked(false);
						usCheck.setChecked(true);
						auCheck.setChecked(false);
						inCheck.setChecked(false);
						tts.setLanguage(new Locale("en","US"));
						if (usVoice!=null) {
							tts.setVoice(usVoice);
						}
						break;
					case 3:
						ukCheck.setChecked(false);
						usCheck.setChecked(false);
						auCheck.setChecked(true);
						inCheck.setChecked(false);
						tts.setLanguage(new Locale("en","AU"));
						if (auVoiceDefault!=null) {
							tts.setVoice(auVoiceDefault);
						}
						break;
					case 4:
						ukCheck.setChecked(false);
						usCheck.setChecked(false);
						auCheck.setChecked(false);
						inCheck.setChecked(true);
						tts.setLanguage(new Locale("en","IN"));
						if (inVoiceDefault!=null) {
							tts.setVoice(inVoiceDefault);
						}
						break;
			}
			if (hasSavedVoice) {
				if (!applySavedVoice(savedVoiceName)) {
					showDefaultLanguageError();
				}
			}
		}
	}
	
	/**
	 * Same flow as applySamsungLanguage, with a fifth case for NG, ngCheck unchecked in the other
	 * four cases, and the ...Saved voice fields as the per-locale voices.
	 */
	public final void applyGoogleLanguage(int seed) {
		if (tts==null)	{
			reinitEngine();
		} else {
			switch (seed) {
					case 1:
						ukCheck.setChecked(true);
						usCheck.setChecked(false);
						auCheck.setChecked(false);
						inCheck.setChecked(false);
						ngCheck.setChecked(false);
						tts.setLanguage(new Locale("en","GB"));
						if (ukVoiceSaved!=null)	{
							tts.setVoice(ukVoiceSaved);
						}
						break;
					case 2:
						ukCheck.setChecked(false);
						usCheck.setChecked(true);
						auCheck.setChecked(false);
						inCheck.setChecked(false);
						ngCheck.setChecked(false);
						tts.setLanguage(new Locale("en","US"));
						if (usVoiceSaved!=null)	{
							tts.setVoice(usVoiceSaved);
						}
						break;
					case 3:
						ukCheck.setChecked(false);
						usCheck.setChecked(false);
						auCheck.setChecked(true);
						inCheck.setChecked(false);
						ngCheck.setChecked(false);
						tts.setLanguage(new Locale("en","AU"));
						if (auVoiceSaved!=null)	{
							tts.setVoice(auVoiceSaved);
						}
						break;
					case 4:
						ukCheck.setChecked(false);
						usCheck.setChecked(false);
						auCheck.setChecked(false);
						inCheck.setChecked(true);
						ngCheck.setChecked(false);
						tts.setLanguage(new Locale("en","IN"));
						if (inVoiceSaved!=null)	{
							tts.setVoice(inVoiceSaved);
						}
						break;
					case 5:
						ukCheck.setChecked(false);
						usCheck.setChecked(false);
						auCheck.setChecked(false);
						inCheck.setChecked(false);
						ngCheck.setChecked(true);
						tts.setLanguage(new Locale("en","NG"));
						if (ngVoiceSaved!=null)	{
							tts.setVoice(ngVoiceSaved);
						}
						break;
			}
			if (hasSavedVoice) {
				if (!applySavedVoice(savedVoiceName)) {
					showDefaultLanguageError();
				}
			}
		}
	}
	
	/**
	 * Hides every voice icon; the checked-change listeners call it before revealing the icon of
	 * the newly checked row, so at most one voice icon is visible.
	 */
	public static void resetVoiceIcons(TtsSettingsDialog self) {
		self.hideVoiceIcons();
	}
	
	/**
	 * Fills a popup anchored to the tapped icon with the labels from one locale map, 1 for GB
	 * through 5 for NG. Each item's group and order equal its zero-based position, and its id is
	 * one higher: with two GB voices, "(GB) Voice 1" gets id 1 and order 0, and "(GB) Voice 2"
	 * gets id 2 and order 1. Any other index gives an empty menu. Clicks go to
	 * VoiceMenuItemListener with the same index.
	 */
	public static void showVoiceMenu(TtsSettingsDialog self,View view,int languageIndex) {
		PopupMenu popup=new PopupMenu(self.getContext(),view,Gravity.START);
		int num=1;
		int num2=0;
		if (languageIndex==1) {
			for (String key:self.gbVoices.keySet()) {
				popup.getMenu().add(num2,num,num2,key);
				num++;
				num2++;
			}
		}
		if (languageIndex==2) {
			for (String key:self.usVoices.keySet()) {
				popup.getMenu().add(num2,num,num2,key);
				num++;
				num2++;
			}
		}
		if (languageIndex==3) {
			for (String key:self.auVoices.keySet()) {
				popup.getMenu().add(num2,num,num2,key);
				num++;
				num2++;
			}
		}
		if (languageIndex==4) {
			for (String key:self.inVoices.keySet()) {
				popup.getMenu().add(num2,num,num2,key);
				num++;
				num2++;
			}
		}
		if (languageIndex==5) {
			for (String key:self.ngVoices.keySet()) {
				popup.getMenu().add(num2,num,num2,key);
				num++;
				num2++;
			}
		}
		popup.setOnMenuItemClickListener(new VoiceMenuItemListener(self,languageIndex));
		popup.show();		
	}
	
	public final void hideVoiceIcons() {
		try	{
			ukVoiceIcon.setVisibility(View.GONE);
			usVoiceIcon.setVisibility(View.GONE);
			auVoiceIcon.setVisibility(View.GONE);
			inVoiceIcon.setVisibility(View.GONE);
			ngVoiceIcon.setVisibility(View.GONE);
		} catch (Exception ex) {/**/}
	}
	
	/**
	 * Applies pitch and rate to tts and speaks the sample message, flushing anything already
	 * queued. On first use, when both are -1, the sliders take the system TTS defaults, and both
	 * fall back to 100 when a setting is missing. Setting sampleSpoken unlocks confirm and swaps
	 * its icon. With no engine it rebuilds instead of speaking.
	 */
	public void speakSample() {
		if (tts!=null) {
			try {
				if ((pitch==-1)&&(rate==-1)) {
					// Setting progress to 0 first guarantees a change, so the seek bar listeners
					// fire even when the bar already shows the target value; because tts is
					// present they then overwrite pitch and rate with progress/100, so a system
					// default of 100 ends as 1.0.
					pitchSeekBar.setProgress(0);
					rateSeekBar.setProgress(0);
					pitch=Settings.Secure.getInt(requireActivity().getContentResolver(),Settings.Secure.TTS_DEFAULT_PITCH);
					rate=Settings.Secure.getInt(requireActivity().getContentResolver(),Settings.Secure.TTS_DEFAULT_RATE);
					pitchSeekBar.setProgress((int)pitch);
					rateSeekBar.setProgress((int)rate);
				}
			} catch (Settings.SettingNotFoundException ex) {	
				pitchSeekBar.setProgress(0);
				rateSeekBar.setProgress(0);
				pitch=100;
				rate=100;
				pitchSeekBar.setProgress((int)pitch);
				rateSeekBar.setProgress((int)rate);
			} 
			tts.setPitch(pitch);
			tts.setSpeechRate(rate);
			tts.stop();		
			Bundle ttsParamBundle=new Bundle();
			// Every sample uses the id TTS_ID, and QUEUE_FLUSH drops any sample that is still
			// playing.
			ttsParamBundle.putString(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID,"TTS_ID");
			tts.speak(getResources().getString(R.string.app_sample_message),TextToSpeech.QUEUE_FLUSH,ttsParamBundle,"TTS_ID");
			sampleSpoken=true;
			confirmIcon.setImageResource(R.drawable.img_tts_calibrate_icon);
			String iconColor="#"+Integer.toHexString(requireActivity().getColor(R.color.globalDarkIconsColor));
			LocaleSettings.applyMutableColorFilter(confirmIcon,iconColor);
		} else {
			reinitEngine();
		}
	}
	
	/**
	 * The one place that styles the sample button, so its enabled state and its look always change
	 * together; requireActivity throws if the fragment is detached, and callers without a try
	 * block pass that on.
	 */
	public final void setSampleButtonEnabled(boolean state) {
		if (state) {
			sampleButton.setBackground(ContextCompat.getDrawable(requireActivity(),R.drawable.sample_button_enabled_bg));
			sampleButton.setTextColor(ContextCompat.getColor(requireActivity(),R.color.sampleButtonEnabledTextColor));
			sampleButton.setEnabled(true);
		} else {
			sampleButton.setBackground(ContextCompat.getDrawable(requireActivity(),R.drawable.sample_button_disabled_bg));
			sampleButton.setTextColor(ContextCompat.getColor(requireActivity(),R.color.sampleButtonDisabledTextColor));
			sampleButton.setEnabled(false);
		}
	}
	
	public static void refreshSampleButton(TtsSettingsDialog self,boolean state) {
		self.setSampleButtonEnabled(state);
	}

	/**
	 * Shuts down tts and, if the view exists, schedules populateEngines on the main looper 500 ms
	 * later, which selects an engine again and rebuilds tts from scratch. A null loadingBar means
	 * onViewCreated has not run, and then nothing is scheduled. If scheduling or the delayed work
	 * throws, the dialog is dismissed with com_tts_noengine_error in homeIntent.
	 */
	public final void reinitEngine() {
		TextToSpeech speech=tts;
		if (speech!=null) {
			speech.shutdown();
			tts=null;
		}
		if ((tts==null)&&(loadingBar!=null)) {
			try {
				new Handler(Looper.getMainLooper()).postDelayed(new Runnable(){
				@Override
			public void run(){
					try {			
						populateEngines(TtsSettingsDialog.this);
						loadingBar.setVisibility(View.VISIBLE);
						setSampleButtonEnabled(false);
					} catch (Exception ex) {
						try	{
							if ((getDialog()!=null)&&(getDialog().isShowing())) {
								LocaleSettings.homeIntent=new Intent("com_tts_noengine_error");
								(getDialog()).dismiss();
							}
						} catch (Exception ex1) {/**/}
					}
				}
			},500);
			} catch (Exception ex) {
				try	{
					if ((getDialog()!=null)&&(getDialog().isShowing())) {
						LocaleSettings.homeIntent=new Intent("com_tts_noengine_error");
						(getDialog()).dismiss();
					}
				} catch (Exception ex1) {/**/}
			}
		}
	}
	
	/**
	 * Zeroes both retry counters, tells the user why, then falls back to the default engine. A
	 * pending saved voice with ready voices gets the default-language error; otherwise an info
	 * dialog is shown unless one tagged infoDialog is already up. The final click starts the
	 * default engine in both cases.
	 */
	public final void showNoLanguageError() {
		voiceRetries=0;
		voiceRetriesAlt=0;
		
		if ((hasSavedVoice)&&(voicesReady)) {
			showDefaultLanguageError();
		} else {
			try {
				if (requireActivity().getSupportFragmentManager().findFragmentByTag("infoDialog")!=null) {
					return;
				}
				InfoDialogFragment dialogFrag=InfoDialogFragment.newInstance(getResources().getString(R.string.dialog_info_tts_no_language_error_message),"",getResources().getString(R.string.dialog_info_tts_no_language_error_title),-1);
				dialogFrag.show(requireActivity().getSupportFragmentManager(),"infoDialog");
			} catch (Exception ex) {/**/}
		}
		defaultEngineCheck.performClick();
	}
	
	/**
	 * Searches the engine's voices for an exact name match. On a hit it sets that voice, copies
	 * savedRate and savedPitch into rate and pitch, moves the sliders to value×100 (at least 1, so
	 * the -1 sentinel gives 1) and clears the saved record; savedRate 1.25, for example, puts the
	 * rate bar at 125. It returns false when no voice matches, when getVoices returns null, or
	 * when anything throws.
	 */
	public final boolean applySavedVoice(String targetVoice) {
		try {
			Set<Voice> voiceSet=tts.getVoices();
			if (voiceSet!=null) {
				Iterator<Voice> voiceIterator=voiceSet.iterator();
				while (voiceIterator.hasNext()) {
					Voice voice=voiceIterator.next();
					if (voice.getName().equals(targetVoice)) {
						tts.setVoice(voice);
						rate=savedRate;
						pitch=savedPitch;
						float rateFloat=savedRate*100;
						if (rateFloat<=0) {
							rateFloat=1;
						}
						rateSeekBar.setProgress(Math.round(rateFloat));
						float pitchFloat=savedPitch*100;
						if (pitchFloat<=0) {
							pitchFloat=1;
						}
						pitchSeekBar.setProgress(Math.round(pitchFloat));
						resetVoiceSelection();
						return true;
					}
				}
			}
		} catch (Exception ex) {/**/}
		return false;
	}
	
	/**
	 * Drops the saved record before clicking the default engine, so that engine's language pass
	 * does not retry the rejected voice, then shows the error unless an infoDialog is already up.
	 */
	public final void showDefaultLanguageError() {
		try {
			resetVoiceSelection();
			defaultEngineCheck.performClick();
			if (requireActivity().getSupportFragmentManager().findFragmentByTag("infoDialog")!=null) {
				return;
			}
			InfoDialogFragment dialogFrag=InfoDialogFragment.newInstance(getResources().getString(R.string.dialog_info_tts_default_language_error_message),"",getResources().getString(R.string.dialog_info_tts_default_language_error_title),-1);
			dialogFrag.show(requireActivity().getSupportFragmentManager(),"infoDialog");
		} catch (Exception ex) {/**/}
	}
	
	/**
	 * Scans the engine's voices for the five locales, filling the maps and enabling each row that
	 * has at least one installed offline voice, then applies a language and speaks a sample, or
	 * retries. A locale is only considered when isLanguageAvailable reports
	 * LANG_COUNTRY_AVAILABLE. A voice qualifies when its name starts with the lowercase tag, such
	 * as en-gb, ends with local, needs no network and lacks the notInstalled feature. Matching
	 * voices are labelled in encounter order: (GB) Voice 1, (GB) Voice 2.
	 */
	public static void scanLocaleVoices(TtsSettingsDialog self) {
		self.voicesReady=false;
		try {
			self.gbVoices.clear();
			self.usVoices.clear();
			self.auVoices.clear();
			self.inVoices.clear();
			self.ngVoices.clear();
		} catch (Exception ex) {/**/}
		// Set when the engine has no voices at all or none of the locales has a local voice.
		boolean noVoices=false;
		boolean gotVoiceGB=false;
		boolean gotVoiceUS=false;
		boolean gotVoiceAU=false;
		boolean gotVoiceIN=false;
		boolean gotVoiceNG=false;
		try	{
			Iterator<Voice> voiceIterator;
			int voiceCount;
			boolean found;
			Set<Voice> voicesSet=self.tts.getVoices();
			if (voicesSet==null) {
				noVoices=true;
			} else {
				Locale targetLocale=new Locale("en","GB");
				// The results of the three-letter lookups are discarded; these calls throw
				// MissingResourceException when a code is unavailable, and the outer catch absorbs
				// that.
				targetLocale.getISO3Country();
				targetLocale.getISO3Language();
				if (self.tts.isLanguageAvailable(targetLocale)==TextToSpeech.LANG_COUNTRY_AVAILABLE) {
					voiceIterator=voicesSet.iterator();
					voiceCount=1;
					found=false;
					while (voiceIterator.hasNext()) {
						Voice voice=voiceIterator.next();
						if ((voice.getName().startsWith("en-gb"))&&(voice.getName().endsWith("local"))&&(!voice.isNetworkConnectionRequired())&&(!voice.getFeatures().contains("notInstalled"))) {
							self.gbVoices.put("(GB) Voice "+voiceCount,voice);
							voiceCount+=1;
							found=true;
						}
					}
					if (found) {
						self.ukRow.setBackground(ContextCompat.getDrawable(self.requireActivity(),R.drawable.language_enabled_bg));
						self.ukLabel.setTextColor(ContextCompat.getColor(self.requireActivity(),R.color.tts_LanguageTextColor));
						self.ukFlag.setImageResource(R.drawable.prefix_tts_uk_flag);
						self.ukCheck.setEnabled(true);
						self.ukCheck.setVisibility(View.VISIBLE);
						gotVoiceGB=true;
					}
				}
				targetLocale=new Locale("en","US");
				targetLocale.getISO3Country();
				targetLocale.getISO3Language();
				if (self.tts.isLanguageAvailable(targetLocale)==TextToSpeech.LANG_COUNTRY_AVAILABLE) {
					voiceIterator=voicesSet.iterator();
					voiceCount=1;
					found=false;
					while (voiceIterator.hasNext()) {
						Voice voice=voiceIterator.next();
						if ((voice.getName().startsWith("en-us"))&&(voice.getName().endsWith("local"))&&(!voice.isNetworkConnectionRequired())&&(!voice.getFeatures().contains("notInstalled"))) {
							self.usVoices.put("(US) Voice "+voiceCount,voice);
							voiceCount+=1;
							found=true;
						}
					}
					if (found) {
						self.usRow.setBackground(ContextCompat.getDrawable(self.requireActivity(),R.drawable.language_enabled_bg));
						self.usLabel.setTextColor(ContextCompat.getColor(self.requireActivity(),R.color.tts_LanguageTextColor));
						self.usFlag.setImageResource(R.drawable.prefix_tts_us_flag);
						self.usCheck.setEnabled(true);
						self.usCheck.setVisibility(View.VISIBLE);
						gotVoiceUS=true;
					}
				}
				targetLocale=new Locale("en","AU");
				targetLocale.getISO3Country();
				targetLocale.getISO3Language();
				if (self.tts.isLanguageAvailable(targetLocale)==TextToSpeech.LANG_COUNTRY_AVAILABLE) {
					voiceIterator=voicesSet.iterator();
					voiceCount=1;
					found=false;
					while (voiceIterator.hasNext()) {
						Voice voice=voiceIterator.next();
						if ((voice.getName().startsWith("en-au"))&&(voice.getName().endsWith("local"))&&(!voice.isNetworkConnectionRequired())&&(!voice.getFeatures().contains("notInstalled"))) {
							self.auVoices.put("(AU) Voice "+voiceCount,voice);
							voiceCount+=1;
							found=true;
						}
					}
					if (found) {
						self.auRow.setBackground(ContextCompat.getDrawable(self.requireActivity(),R.drawable.language_enabled_bg));
						self.auLabel.setTextColor(ContextCompat.getColor(self.requireActivity(),R.color.tts_LanguageTextColor));
						self.auFlag.setImageResource(R.drawable.prefix_tts_au_flag);
						self.auCheck.setEnabled(true);
						self.auCheck.setVisibility(View.VISIBLE);
						gotVoiceAU=true;
					}
				}
				targetLocale=new Locale("en","IN");
				targetLocale.getISO3Country();
				targetLocale.getISO3Language();
				if (self.tts.isLanguageAvailable(targetLocale)==TextToSpeech.LANG_COUNTRY_AVAILABLE) {
					voiceIterator=voicesSet.iterator();
					voiceCount=1;
					found=false;
					while (voiceIterator.hasNext()) {
						Voice voice=voiceIterator.next();
						if ((voice.getName().startsWith("en-in"))&&(voice.getName().endsWith("local"))&&(!voice.isNetworkConnectionRequired())&&(!voice.getFeatures().contains("notInstalled"))) {
							self.inVoices.put("(IN) Voice "+voiceCount,voice);
							voiceCount+=1;
							found=true;
						}
					}
					if (found) {
						self.inRow.setBackground(ContextCompat.getDrawable(self.requireActivity(),R.drawable.language_enabled_bg));
						self.inLabel.setTextColor(ContextCompat.getColor(self.requireActivity(),R.color.tts_LanguageTextColor));
						self.inFlag.setImageResource(R.drawable.prefix_tts_in_flag);
						self.inCheck.setEnabled(true);
						self.inCheck.setVisibility(View.VISIBLE);
						gotVoiceIN=true;
					}
				}
				targetLocale=new Locale("en","NG");
				targetLocale.getISO3Country();
				targetLocale.getISO3Language();
				if (self.tts.isLanguageAvailable(targetLocale)==TextToSpeech.LANG_COUNTRY_AVAILABLE) {
					voiceIterator=voicesSet.iterator();
					voiceCount=1;
					found=false;
					while (voiceIterator.hasNext()) {
						Voice voice=voiceIterator.next();
						if ((voice.getName().startsWith("en-ng"))&&(voice.getName().endsWith("local"))&&(!voice.isNetworkConnectionRequired())&&(!voice.getFeatures().contains("notInstalled"))) {
							self.ngVoices.put("(NG) Voice "+voiceCount,voice);
							voiceCount+=1;
							found=true;
						}
					}
					if (found) {
						self.ngRow.setBackground(ContextCompat.getDrawable(self.requireActivity(),R.drawable.language_enabled_bg));
						self.ngLabel.setTextColor(ContextCompat.getColor(self.requireActivity(),R.color.tts_LanguageTextColor));
						self.ngFlag.setImageResource(R.drawable.prefix_tts_ng_flag);
						self.ngCheck.setEnabled(true);
						self.ngCheck.setVisibility(View.VISIBLE);
						gotVoiceNG=true;
					}
				}
				if (gotVoiceGB||gotVoiceUS||gotVoiceAU||gotVoiceIN||gotVoiceNG) {
					self.voicesReady=true;
				} else {
					noVoices=true;
				}
			}
		} catch (Exception ex) {/**/}
		// With a saved record, only the saved index is applied, and only if that locale was found;
		// otherwise the scan counts as a failure. Without a record, the first locale found in GB,
		// US, AU, IN, NG order is applied.
		boolean gotVoice;
		if (noVoices) {
			gotVoice=false;
		} else if (self.hasSavedVoice) {
			gotVoice=false;
			if ((self.savedLanguageIndex==1)&&(gotVoiceGB)) {
				self.applyGoogleLanguage(1);
				gotVoice=true;
			} 
			if ((self.savedLanguageIndex==2)&&(gotVoiceUS)) {
				self.applyGoogleLanguage(2);
				gotVoice=true;
			} 			
			if ((self.savedLanguageIndex==3)&&(gotVoiceAU)) {
				self.applyGoogleLanguage(3);
				gotVoice=true;
			} 
			if ((self.savedLanguageIndex==4)&&(gotVoiceIN)) {
				self.applyGoogleLanguage(4);
				gotVoice=true;
			} 
			if ((self.savedLanguageIndex==5)&&(gotVoiceNG)) {
				self.applyGoogleLanguage(5);
				gotVoice=true;
			} 
		} else {
			if (gotVoiceGB) {
				self.applyGoogleLanguage(1);
			} else if (gotVoiceUS) {
				self.applyGoogleLanguage(2);
			} else if (gotVoiceAU) {
				self.applyGoogleLanguage(3);
			} else if (gotVoiceIN) {
				self.applyGoogleLanguage(4);
			} else if (gotVoiceNG) {
				self.applyGoogleLanguage(5);
			}
			gotVoice=true;
		}		
		// A success resets the counter and speaks. A failure rebuilds the whole engine on attempts
		// 1 to 4, and the fifth consecutive failure gives up with showNoLanguageError: a counter
		// at 4 becomes 5, which fails the <=4 test.
		if (gotVoice) {
			self.voiceRetries=0;
			(self).speakSample();
		} else if (++self.voiceRetries<=4) {
			self.reinitEngine();
		} else {
			self.showNoLanguageError();
		}
	}
	
	/**
	 * Variant scan that enables rows from getAvailableLanguages instead of checking each voice,
	 * covers only GB, US, AU and IN, and applies the choice through applySamsungLanguage. Voices
	 * are mapped by an uppercase name prefix such as en-GB, with no network or install filter.
	 * Retry and fallback follow scanLocaleVoices but use voiceRetriesAlt.
	 */
	public static void scanAvailableLanguages(TtsSettingsDialog self) {
		self.voicesReady=false;
		try	{
			self.gbVoices.clear();
			self.usVoices.clear();
			self.auVoices.clear();
			self.inVoices.clear();
		} catch (Exception ex) {/**/}
		// Set when the engine reports no languages or none of the wanted locales.
		boolean noLanguages=false;
		boolean ukFlagSet=false;
		boolean usFlagSet=false;
		boolean auFlagSet=false;
		boolean inFlagSet=false;
		try	{
			// A null getVoices result throws here; the catch then treats the scan as empty unless
			// a row was already enabled.
			Iterator<Voice> voiceIterator=self.tts.getVoices().iterator();
			int gbCount=1;
			int usCount=1;
			int auCount=1;
			int inCount=1;
			while (voiceIterator.hasNext()) {
				Voice voice=voiceIterator.next();
				if (voice.getName().startsWith("en-GB")) {
					self.gbVoices.put("(GB) Voice "+gbCount,voice);
					gbCount+=1;
				}
				if (voice.getName().startsWith("en-US")) {
					self.usVoices.put("(US) Voice "+usCount,voice);
					usCount+=1;
				}
				if (voice.getName().startsWith("en-AU")) {
					self.auVoices.put("(AU) Voice "+auCount,voice);
					auCount+=1;
				}
				if (voice.getName().startsWith("en-IN")) {
					self.inVoices.put("(IN) Voice "+inCount,voice);
					inCount+=1;
				}
			}
			Set<Locale> langSet=self.tts.getAvailableLanguages();
			if (langSet==null) {
				noLanguages=true;
			} else {
				Iterator<Locale> langIterator=langSet.iterator();
				while (langIterator.hasNext()) {
					Locale targetLocale=langIterator.next();
					// Matching uses the prefix of the Locale's toString, so only locales whose
					// string begins eng_GBR, eng_USA, eng_AUS or eng_IND light a row; an en_GB
					// form would not match.
					String ukStr=targetLocale.toString();
					if (ukStr.startsWith("eng_GBR")) {
						self.ukRow.setBackground(ContextCompat.getDrawable(self.requireActivity(),R.drawable.language_enabled_bg));
						self.ukLabel.setTextColor(ContextCompat.getColor(self.requireActivity(),R.color.tts_LanguageTextColor));
						self.ukFlag.setImageResource(R.drawable.prefix_tts_uk_flag);
						self.ukCheck.setEnabled(true);
						self.ukCheck.setVisibility(View.VISIBLE);
						ukFlagSet=true;
					}
					if (ukStr.startsWith("eng_USA")) {
						self.usRow.setBackground(ContextCompat.getDrawable(self.requireActivity(),R.drawable.language_enabled_bg));
						self.usLabel.setTextColor(ContextCompat.getColor(self.requireActivity(),R.color.tts_LanguageTextColor));
						self.usFlag.setImageResource(R.drawable.prefix_tts_us_flag);
						self.usCheck.setEnabled(true);
						self.usCheck.setVisibility(View.VISIBLE);
						usFlagSet=true;
					}
					if (ukStr.startsWith("eng_AUS")) {
						self.auRow.setBackground(ContextCompat.getDrawable(self.requireActivity(),R.drawable.language_enabled_bg));
						self.auLabel.setTextColor(ContextCompat.getColor(self.requireActivity(),R.color.tts_LanguageTextColor));
						self.auFlag.setImageResource(R.drawable.prefix_tts_au_flag);
						self.auCheck.setEnabled(true);
						self.auCheck.setVisibility(View.VISIBLE);
						auFlagSet=true;
					}
					if (ukStr.startsWith("eng_IND")) {
						self.inRow.setBackground(ContextCompat.getDrawable(self.requireActivity(),R.drawable.language_enabled_bg));
						self.inLabel.setTextColor(ContextCompat.getColor(self.requireActivity(),R.color.tts_LanguageTextColor));
						self.inFlag.setImageResource(R.drawable.prefix_tts_in_flag);
						self.inCheck.setEnabled(true);
						self.inCheck.setVisibility(View.VISIBLE);
						inFlagSet=true;
					}
				}
				if (ukFlagSet||usFlagSet||auFlagSet||inFlagSet) {
					self.voicesReady=true;
				} else {
					noLanguages=true;
				}
			}
		} catch (Exception ex) {
			if (!(ukFlagSet||usFlagSet||auFlagSet||inFlagSet)) {
				noLanguages=true;
			}
		}
		boolean gotVoice;
		if (noLanguages) {
			gotVoice=false;
		} else if (self.hasSavedVoice) {
			gotVoice=false;
			if ((self.savedLanguageIndex==1)&&(ukFlagSet)) {
				self.applySamsungLanguage(1);
				gotVoice=true;
			} 
			if ((self.savedLanguageIndex==2)&&(usFlagSet)) {
				self.applySamsungLanguage(2);
				gotVoice=true;
			} 			
			if ((self.savedLanguageIndex==3)&&(auFlagSet)) {
				self.applySamsungLanguage(3);
				gotVoice=true;
			} 
			if ((self.savedLanguageIndex==4)&&(inFlagSet)) {
				self.applySamsungLanguage(4);
				gotVoice=true;
			} 
		} else {
			// Without a saved record, the first enabled locale in GB, US, AU order is applied, and
			// IN otherwise; reaching this branch means at least one of the four rows was enabled.
			if (ukFlagSet) {
				self.applySamsungLanguage(1);
			} else if (usFlagSet) {
				self.applySamsungLanguage(2);
			} else if (auFlagSet) {
				self.applySamsungLanguage(3);
			} else {
				self.applySamsungLanguage(4);
			}
			gotVoice=true;
		}		
		if (gotVoice) {
			self.voiceRetriesAlt=0;
			(self).speakSample();
		} else if (++self.voiceRetriesAlt<=4) {
			self.reinitEngine();
		} else {
			self.showNoLanguageError();
		}
	}
		
	/**
	 * Loads the system default pitch and rate, falling back to 100 for both when either setting is
	 * missing. The zero step forces a progress change so the seek bar listeners fire; with a live
	 * tts they replace the raw values with progress/100, so a default of 150 leaves rate at 1.5.
	 * Without tts the fields keep the raw setting values.
	 */
	public static void resetRateAndPitch(TtsSettingsDialog self) {
		try	{
			self.pitchSeekBar.setProgress(0);
			self.rateSeekBar.setProgress(0);
			self.pitch=Settings.Secure.getInt(self.requireActivity().getContentResolver(),Settings.Secure.TTS_DEFAULT_PITCH);
			self.rate=Settings.Secure.getInt(self.requireActivity().getContentResolver(),Settings.Secure.TTS_DEFAULT_RATE);
			self.pitchSeekBar.setProgress((int)self.pitch);
			self.rateSeekBar.setProgress((int)self.rate);
		} catch (Settings.SettingNotFoundException ex) {
			self.pitchSeekBar.setProgress(0);
			self.rateSeekBar.setProgress(0);
			self.pitch=100;
			self.rate=100;
			self.pitchSeekBar.setProgress((int)self.pitch);
			self.rateSeekBar.setProgress((int)self.rate);
		}
	}
	
	/**
	 * Explains why a greyed locale row cannot be picked. Away from the default engine the generic
	 * setup message is shown; on the default engine the message depends on which of googleRow and
	 * samsungRow are visible, and nothing is shown when neither is. Nothing is shown while another
	 * infoDialog is up.
	 */
	public static void showLanguageNotAvailableDialog(TtsSettingsDialog self) {
		try {
			if (self.requireActivity().getSupportFragmentManager().findFragmentByTag("infoDialog")==null) {
				InfoDialogFragment dialogFrag;
				if (!self.defaultEngineCheck.isChecked()) {
					dialogFrag=InfoDialogFragment.newInstance(self.getResources().getString(R.string.dialog_info_tts_setup_message),"",self.getResources().getString(R.string.dialog_info_tts_language_not_available),-1);
					dialogFrag.show(self.requireActivity().getSupportFragmentManager(),"infoDialog");
				} else if ((self.googleRow.getVisibility()==View.VISIBLE)&&(self.samsungRow.getVisibility()==View.VISIBLE)) {
					dialogFrag=InfoDialogFragment.newInstance(self.getResources().getString(R.string.dialog_info_tts_googleorsamsung_message),"",self.getResources().getString(R.string.dialog_info_tts_language_not_available),-1);
					dialogFrag.show(self.requireActivity().getSupportFragmentManager(),"infoDialog");
				} else if (self.googleRow.getVisibility()==View.VISIBLE) {
					dialogFrag=InfoDialogFragment.newInstance(self.getResources().getString(R.string.dialog_info_tts_google_message),"",self.getResources().getString(R.string.dialog_info_tts_language_not_available),-1);
					dialogFrag.show(self.requireActivity().getSupportFragmentManager(),"infoDialog");
				} else if (self.samsungRow.getVisibility()==View.VISIBLE) {
					dialogFrag=InfoDialogFragment.newInstance(self.getResources().getString(R.string.dialog_info_tts_samsung_message),"",self.getResources().getString(R.string.dialog_info_tts_language_not_available),-1);
					dialogFrag.show(self.requireActivity().getSupportFragmentManager(),"infoDialog");
				}
			}
		} catch (Exception ex) {/**/}
	}
	
	@Override
	@SuppressLint("CommitPrefEdits")
	public void onResume() {
		super.onResume();
		try	{
			// The probe engine is created only while initTts is null, after a 500 ms delay on the
			// main looper. Failures dismiss the dialog with com_tts_error_detected, or with
			// com_tts_noengine_error when init reports failure.
			if (initTts==null) {
				try	{
					cancelIcon.requestFocus();
				} catch (Exception ex) {/**/}
				new Handler(Looper.getMainLooper()).postDelayed(new Runnable()	{
					@Override
					public void run() {												
						try	{
							// homeIntent is cleared before init; each error path below sets it
							// again before dismissing.
							LocaleSettings.homeIntent=null;
							loadingBar.setVisibility(View.VISIBLE);
							/*
							Initialize the Text-To-Speech Engine. onInit will load saved voices and populate the available Text-To-Speech engines.
							*/
							initTts=new TextToSpeech(getContext(),new TextToSpeech.OnInitListener()	{
								@Override
								public void onInit(int status) {
									if (status==TextToSpeech.SUCCESS)	{	
										try	{
											LocaleSettings.homeIntent=null;
											/*
											Get the user's default engine and save it internally.
											*/
											defaultEngine=initTts.getDefaultEngine();
											/*
											Now load any saved voice settings.
											*/
											if (LocaleSettings.prefs.contains("GAME_VOICE_DATA"))	{
												// A stored value equal to the "error" default is
												// treated as no record, and selection, rate and
												// pitch are reset.
												String customVoiceData=LocaleSettings.prefs.getString("GAME_VOICE_DATA","error");
												if (!(Objects.requireNonNull(customVoiceData)).equals("error"))	{
													try {
														hasSavedVoice=true;
														// Pattern.quote is needed because | is a regex
														// metacharacter. The fields are engine, voice name,
														// locale, rate, pitch and engine type; a record with
														// fewer than six fields throws, and the catch
														// discards it as if none existed.
														String[] subStringsp=customVoiceData.split(Pattern.quote("|@@|"));
														savedEngine=subStringsp[0];
														savedVoiceName=subStringsp[1];
														String targetLocale=subStringsp[2];
														savedRate=Float.parseFloat(subStringsp[3]);
														savedPitch=Float.parseFloat(subStringsp[4]);
														savedEngineType=Integer.parseInt(subStringsp[5]);
														
														// The locale field may be a Locale string like en_GB
														// or an ISO3 form like eng_GBR, and both map to the
														// same index. NG only matches en_NG, and an
														// unmatched value such as 3rdParty leaves the index
														// at -1.
														if ((targetLocale.startsWith("eng_GBR"))||(targetLocale.equals("en_GB"))) {
															savedLanguageIndex=1;
														}
														if ((targetLocale.startsWith("eng_USA"))||(targetLocale.equals("en_US"))) {
															savedLanguageIndex=2;
														}
														if ((targetLocale.startsWith("eng_AUS"))||(targetLocale.equals("en_AU"))) {
															savedLanguageIndex=3;
														}
														if ((targetLocale.startsWith("eng_IND"))||(targetLocale.equals("en_IN"))) {
															savedLanguageIndex=4;
														}
														if ((targetLocale.equals("en_NG"))) {
															savedLanguageIndex=5;
														}
													} catch (Exception ex) {
														resetVoiceSelection();
														resetRateAndPitch(TtsSettingsDialog.this);
													}
												} else {
													resetVoiceSelection();
													resetRateAndPitch(TtsSettingsDialog.this);
												}
											}
										} catch (Exception ex) {
											// Any failure while reading the record ends setup by
											// dismissing; the nested catch tries the dismissal
											// again if the first attempt threw.
											try	{
												if ((getDialog()!=null)&&(getDialog().isShowing())) {
													LocaleSettings.homeIntent=new Intent("com_tts_error_detected");
													(getDialog()).dismiss();
												}
											} catch (Exception ex1) {
												Dialog dialog=getDialog();
												if ((dialog!=null)&&(dialog.isShowing())) {
													LocaleSettings.homeIntent=new Intent("com_tts_error_detected");
													getDialog().dismiss();
												}
											}
											return;
										}	
										/*
										Initialize the Engine.
										*/
										try	{
											// initTts was only needed for getDefaultEngine, so it
											// is released and the real engine flow starts through
											// reinitEngine; the field is not cleared, which keeps
											// onResume from probing again.
											initTts.shutdown();
											reinitEngine();
										} catch (Exception ex) {/**/}						
									} else {    
										// An init failure means there is no usable engine, so the
										// dialog closes with com_tts_noengine_error.
										try	{
											if ((getDialog()!=null)&&(getDialog().isShowing())) {
												LocaleSettings.homeIntent=new Intent("com_tts_noengine_error");
												(getDialog()).dismiss();
											}
										} catch (Exception ex) {
											Dialog dialog=getDialog();
											if ((dialog!=null)&&(dialog.isShowing())) {
												LocaleSettings.homeIntent=new Intent("com_tts_error_detected");
												getDialog().dismiss();
											}
										}
									}						
								}									
							});												
						} catch (Exception ex) {
							Dialog dialog=getDialog();
							if ((dialog!=null)&&(Objects.requireNonNull(dialog).isShowing())) {
								LocaleSettings.homeIntent=new Intent("com_tts_error_detected");
								(Objects.requireNonNull(getDialog())).dismiss();
							}
						}		
					}
				},500);
			}
		} catch (Exception ex) {
			Dialog dialog=getDialog();
			if ((dialog!=null)&&(dialog.isShowing())) {
				LocaleSettings.homeIntent=new Intent("com_tts_error_detected");
				getDialog().dismiss();
			}
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle bundle) {
		// Only rate and pitch survive recreation. onViewCreated reads them back and applies them to the
		// sliders.
		bundle.putFloat("pitch",pitch);
		bundle.putFloat("rate",rate);		
		super.onSaveInstanceState(bundle);
	}
	
	@Override
	public void onViewCreated(final View view, Bundle savedInstanceState) {
		// requireArguments throws IllegalStateException when no arguments were set, so the dialog
		// must be built through newInstance.
		Bundle args=requireArguments();
		// -1 when no mode was passed. Mode 1 makes the confirm button set helpIntent after
		// saving.
		passedMode=args.getInt("passedMode",-1);
		loadingBar=view.findViewById(R.id.ttsProgressBar);
		controlsLayout=view.findViewById(R.id.controlsOuterRL);
		rateLabel=view.findViewById(R.id.speechrateTV);
		pitchLabel=view.findViewById(R.id.pitchTV);
		// The voice maps are created here and cleared by each scan; onDestroy clears and nulls
		// them.
		gbVoices=new LinkedHashMap<String,Voice>();
		usVoices=new LinkedHashMap<String,Voice>();
		auVoices=new LinkedHashMap<String,Voice>();
		inVoices=new LinkedHashMap<String,Voice>();
		ngVoices=new LinkedHashMap<String,Voice>();
		confirmIcon=view.findViewById(R.id.ttssettingsYESIV);
		confirmIcon.setOnClickListener(new View.OnClickListener()	{
			@Override
			@SuppressLint({"CommitPrefEdits","ApplySharedPref"})
			public void onClick(View v) {
				// Confirm does nothing until at least one sample has been spoken.
				if (!sampleSpoken) {
					return;
				}
				MainActivity.playButtonClickSound();
				// Any failure while saving is swallowed, and the dialog still closes.
				try	{
					// Builds the record that onResume parses back, in the same six-field order with the
					// same "|@@|" separator. Changing the order here means changing the parser
					// too.
					String saveString=enginePackage+"|@@|";
					try	{
						saveString=saveString+tts.getVoice().getName();
						saveString=saveString+"|@@|";
						saveString=saveString+tts.getVoice().getLocale().toString();
						saveString=saveString+"|@@|";
					} catch (Exception ex1) {
						saveString=saveString+"3rdParty";
						saveString=saveString+"|@@|";
						saveString=saveString+"3rdParty";
						saveString=saveString+"|@@|";
					}
					// rate and pitch are appended through float-to-string conversion, so 1.25
					// stays 1.25 and a sentinel -1 becomes -1.0, both of which Float.parseFloat
					// reads back.
					saveString=saveString+rate;
					saveString=saveString+"|@@|";
					saveString=saveString+pitch;
					saveString=saveString+"|@@|";
					if (defaultEngineCheck.isChecked())	{
						saveString=saveString+"1";
					} else {
						saveString=saveString+"0";
					}
					// Reloads the default shared preferences into LocaleSettings.prefs before
					// editing and sets CLASSIC_USE_TTS to 1 alongside the record; commit writes
					// synchronously, so the record is stored before the dialog closes.
					LocaleSettings.prefsEditor=(LocaleSettings.prefs=PreferenceManager.getDefaultSharedPreferences(requireActivity())).edit();
					LocaleSettings.prefsEditor.putString("GAME_VOICE_DATA",saveString);
					LocaleSettings.prefsEditor.putInt("CLASSIC_USE_TTS",1);
					LocaleSettings.prefsEditor.commit();
					if (passedMode==1) {
						LocaleSettings.helpIntent=new Intent("update_voice");
					}
				} catch (Exception ex) {/**/}
				(Objects.requireNonNull(getDialog())).dismiss();
			}
		});
		ImageView androidttssettingsIV=view.findViewById(R.id.androidttssettingsIV);
		// Opens the system TTS settings screen in a new task; if no activity handles the action,
		// the exception is swallowed.
		androidttssettingsIV.setOnClickListener(new View.OnClickListener() {
			@Override
		public void onClick(View v) {
			MainActivity.playButtonClickSound();
			try	{
				Intent intent=new Intent();
				intent.setAction("com.android.settings.TTS_SETTINGS");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				requireActivity().startActivity(intent);
			} catch (Exception ex) {/**/}
			}
		});
		cancelIcon=(ImageView)view.findViewById(R.id.ttssettingsNOIV);
		// Closes without writing anything; the engines are released later in onDestroy.
		cancelIcon.setOnClickListener(new View.OnClickListener()	{
			@Override
		public void onClick(View v) {
			MainActivity.playButtonClickSound();
			(Objects.requireNonNull(getDialog())).dismiss();
			}
		});
		resetIcon=view.findViewById(R.id.resetrateandpitchIV);
		resetIcon.setOnClickListener(new View.OnClickListener()	{
			@Override
		public void onClick(View v) {
			MainActivity.playButtonClickSound();
			// Reset only acts while the sample button is enabled, that is, while an engine is
			// idle; it restores the system defaults and replays the sample at them.
			if (sampleButton.isEnabled()) {
				resetRateAndPitch(TtsSettingsDialog.this);
				speakSample();
			}
			}
		});
		sampleButton=(Button)view.findViewById(R.id.sampleBTN);
		// The sample button starts disabled, and the utterance onDone handler is what enables it.
		setSampleButtonEnabled(false);
		sampleButton.setOnClickListener(new View.OnClickListener()	{
			@Override
		public void onClick(View v) {
			MainActivity.playButtonClickSound();
			speakSample();
			}
		});
		defaultEngineRow=view.findViewById(R.id.defaultTTSOuterRL);
		// Tapping the row behaves like tapping its check box, so the engine switch logic lives in
		// one handler.
		defaultEngineRow.setOnClickListener(new View.OnClickListener()	{
			@Override
		public void onClick(View v) {
			MainActivity.playButtonClickSound();			
			defaultEngineCheck.performClick();
			}
		});
		defaultEngineCheck=view.findViewById(R.id.defaultTTSCB);
		// Each engine check box forces a radio-style state itself, since check boxes toggle
		// independently, and then rebuilds tts; clicking the engine that is already chosen
		// rebuilds it as well.
		defaultEngineCheck.setOnClickListener(new View.OnClickListener()		{
			@Override
				public void onClick(View v)	{
					MainActivity.playButtonClickSound();
					defaultEngineCheck.setChecked(true);
					googleCheck.setChecked(false);
					samsungCheck.setChecked(false);
					switchEngine(1);						
				}
		});
		defaultEngineIcon=(ImageView)view.findViewById(R.id.defaultTTSiconIV);		
		googleEngineIcon=(ImageView)view.findViewById(R.id.googleTTSiconIV);
		samsungEngineIcon=(ImageView)view.findViewById(R.id.samsungTTSiconIV);
		TextView defaultLabel=(TextView)view.findViewById(R.id.defaultTTSTV);
		TextView googleLabel=(TextView)view.findViewById(R.id.googleTTSTV);
		TextView samsungLabel=(TextView)view.findViewById(R.id.samsungTTSTV);
		defaultLabel.setTextColor(ContextCompat.getColor(requireActivity(),R.color.tts_EnginesNameTextColor));
		googleLabel.setTextColor(ContextCompat.getColor(requireActivity(),R.color.tts_EnginesNameTextColor));
		samsungLabel.setTextColor(ContextCompat.getColor(requireActivity(),R.color.tts_EnginesNameTextColor));
		ukFlag=view.findViewById(R.id.englishUKFlagIV);
		usFlag=view.findViewById(R.id.englishUSFlagIV);
		auFlag=view.findViewById(R.id.englishAUFlagIV);
		inFlag=view.findViewById(R.id.englishINFlagIV);
		ngFlag=view.findViewById(R.id.englishNGFlagIV);
		googleRow=view.findViewById(R.id.googleTTSOuterRL);
		googleRow.setOnClickListener(new View.OnClickListener()		{
			@Override
				public void onClick(View v)	{
					MainActivity.playButtonClickSound();
					googleCheck.performClick();
				}
		});
		googleCheck=view.findViewById(R.id.googleTTSCB);
		googleCheck.setOnClickListener(new View.OnClickListener()		{
			@Override
				public void onClick(View v)	{
					MainActivity.playButtonClickSound();
					defaultEngineCheck.setChecked(false);
					googleCheck.setChecked(true);
					samsungCheck.setChecked(false);
					switchEngine(2);
				}
		});
		samsungRow=view.findViewById(R.id.samsungTTSOuterRL);
		samsungRow.setOnClickListener(new View.OnClickListener()	{
			@Override
		public void onClick(View v) {
			MainActivity.playButtonClickSound();
			samsungCheck.performClick();
			}
		});
		samsungCheck=view.findViewById(R.id.samsungTTSCB);
		samsungCheck.setOnClickListener(new View.OnClickListener()	{
			@Override
		public void onClick(View v) {
			MainActivity.playButtonClickSound();
			defaultEngineCheck.setChecked(false);
			googleCheck.setChecked(false);
			samsungCheck.setChecked(true);
			switchEngine(3);
			}
		});	
		rateSeekBar=view.findViewById(R.id.speechrateSB);
		// Programmatic changes (fromUser false) update rate at once without speaking; user drags
		// only apply when the touch ends, with a floor of 0.1 and a replayed sample. Releasing at
		// 0 gives 0.1, and releasing at 150 gives 1.5.
		rateSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()	{
			@Override
			public void onProgressChanged(SeekBar seekBar,int progress,boolean fromUser) {
				if (!fromUser) {
					if (tts!=null) {
						rate=rateSeekBar.getProgress()/100f;
						tts.setSpeechRate(rate);
					}
				}
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				if (tts!=null) {
					rate=rateSeekBar.getProgress()/100f;
					if (rate<=0) {
						rate=0.1f;
					}
					tts.setSpeechRate(rate);
					speakSample();
				}
			}
		});
		pitchSeekBar=view.findViewById(R.id.pitchSB);
		// Same scheme for pitch: programmatic changes apply silently, and a released drag applies
		// progress/100, floored at 0.1, then replays the sample.
		pitchSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()	{
			@Override
			public void onProgressChanged(SeekBar seekBar,int progress,boolean fromUser) {
				if (!fromUser) {
					if (tts!=null) {
						pitch=pitchSeekBar.getProgress()/100f;
						tts.setPitch(pitch);
					}
				}
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				if (tts!=null) {
					pitch=pitchSeekBar.getProgress()/100f;
					if (pitch<=0) {
						pitch=0.1f;
					}
					tts.setPitch(pitch);
					speakSample();
				}
			}
		});
		ukRow=view.findViewById(R.id.englishUKOuterRL);
		// A disabled box means the current engine lacks this locale, so the row shows the
		// explanation dialog instead.
		ukRow.setOnClickListener(new View.OnClickListener()		{
			@Override
				public void onClick(View v)	{
					MainActivity.playButtonClickSound();
					if (ukCheck.isEnabled()) {
						ukCheck.performClick();
					} else {
						showLanguageNotAvailableDialog(TtsSettingsDialog.this);
					}
				}
		});
		ukCheck=view.findViewById(R.id.englishUKCB);	
		// Only a change to checked matters: it hides all voice icons and reveals this row's icon,
		// so the visible icon follows the chosen locale.
		ukCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					resetVoiceIcons(TtsSettingsDialog.this);
					ukVoiceIcon.setVisibility(View.VISIBLE);
				}
			}
		});
		// Routes by enginePackage: each fixed package gets its own apply method, while the default
		// engine matches neither and just replays the sample in its current language. A null tts
		// means the engine was torn down, so the rows are blanked and everything is rebuilt.
		ukCheck.setOnClickListener(new View.OnClickListener()		{
			@Override
				public void onClick(View v)	{
					MainActivity.playButtonClickSound();
						if (tts==null)	{	
							disableLanguageRows();
							reinitEngine();
						} else {
							if (enginePackage.equals(getResources().getString(R.string.app_google_tts_package_name))) {
								applyGoogleLanguage(1);
							}
							if (enginePackage.equals(getResources().getString(R.string.app_samsung_tts_package_name))) {
								applySamsungLanguage(1);
							}
							loadingBar.setVisibility(View.VISIBLE);
							setSampleButtonEnabled(false);
							speakSample();
						}
				}
		});
		usRow=view.findViewById(R.id.englishUSOuterRL);
		usRow.setOnClickListener(new View.OnClickListener()		{
			@Override
				public void onClick(View v)	{
					MainActivity.playButtonClickSound();
					if (usCheck.isEnabled()) {
						usCheck.performClick();
					} else {
						showLanguageNotAvailableDialog(TtsSettingsDialog.this);
					}
				}
		});
		usCheck=view.findViewById(R.id.englishUSCB);
		usCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					resetVoiceIcons(TtsSettingsDialog.this);
					usVoiceIcon.setVisibility(View.VISIBLE);
				}
			}
		});
		usCheck.setOnClickListener(new View.OnClickListener()		{
			@Override
				public void onClick(View v)	{
					MainActivity.playButtonClickSound();
							if (tts==null)	{	
								disableLanguageRows();
								reinitEngine();
							} else {
								if (enginePackage.equals(getResources().getString(R.string.app_google_tts_package_name))) {
									applyGoogleLanguage(2);
								}
								if (enginePackage.equals(getResources().getString(R.string.app_samsung_tts_package_name))) {
									applySamsungLanguage(2);
								}
								loadingBar.setVisibility(View.VISIBLE);
								setSampleButtonEnabled(false);
								speakSample();
							}
				}
		});
		auRow=view.findViewById(R.id.englishAUOuterRL);
		auRow.setOnClickListener(new View.OnClickListener()		{
			@Override
				public void onClick(View v)	{
					MainActivity.playButtonClickSound();
					if (auCheck.isEnabled()) {
						auCheck.performClick();
					} else {
						showLanguageNotAvailableDialog(TtsSettingsDialog.this);
					}
				}
		});
		auCheck=view.findViewById(R.id.englishAUCB);
		auCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					resetVoiceIcons(TtsSettingsDialog.this);
					auVoiceIcon.setVisibility(View.VISIBLE);
				}
			}
		});
		auCheck.setOnClickListener(new View.OnClickListener()		{
			@Override
				public void onClick(View v)	{
					MainActivity.playButtonClickSound();
							if (tts==null)	{	
								disableLanguageRows();
								reinitEngine();
							} else {
								if (enginePackage.equals(getResources().getString(R.string.app_google_tts_package_name))) {
									applyGoogleLanguage(3);
								}
								if (enginePackage.equals(getResources().getString(R.string.app_samsung_tts_package_name))) {
									applySamsungLanguage(3);	
								}
								loadingBar.setVisibility(View.VISIBLE);
								setSampleButtonEnabled(false);
								speakSample();
							}						
				}
		});
		inRow=view.findViewById(R.id.englishINOuterRL);
		inRow.setOnClickListener(new View.OnClickListener()		{
			@Override
				public void onClick(View v)	{
					MainActivity.playButtonClickSound();
					if (inCheck.isEnabled()) {
						inCheck.performClick();
					} else {
						showLanguageNotAvailableDialog(TtsSettingsDialog.this);
					}
				}
		});
		inCheck=view.findViewById(R.id.englishINCB);	
		inCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					resetVoiceIcons(TtsSettingsDialog.this);
					inVoiceIcon.setVisibility(View.VISIBLE);
				}
			}
		});	
		inCheck.setOnClickListener(new View.OnClickListener()		{
			@Override
				public void onClick(View v)	{
					MainActivity.playButtonClickSound();
							if (tts==null)	{	
								disableLanguageRows();
								reinitEngine();
							} else {
								if (enginePackage.equals(getResources().getString(R.string.app_google_tts_package_name))) {
									applyGoogleLanguage(4);
								}
								if (enginePackage.equals(getResources().getString(R.string.app_samsung_tts_package_name))) {
									applySamsungLanguage(4);
								}
								loadingBar.setVisibility(View.VISIBLE);
								setSampleButtonEnabled(false);
								speakSample();
							}
				}
		});
		ngRow=view.findViewById(R.id.englishNGOuterRL);
		ngRow.setOnClickListener(new View.OnClickListener()		{
			@Override
				public void onClick(View v)	{
					MainActivity.playButtonClickSound();
					if (ngCheck.isEnabled()) {
						ngCheck.performClick();
					} else {
						showLanguageNotAvailableDialog(TtsSettingsDialog.this);
					}
				}
		});
		ngCheck=view.findViewById(R.id.englishNGCB);	
		ngCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					resetVoiceIcons(TtsSettingsDialog.this);
					ngVoiceIcon.setVisibility(View.VISIBLE);
				}
			}
		});
		// Only the applyGoogleLanguage path handles NG; on any other engine the sample is replayed
		// without a language change.
		ngCheck.setOnClickListener(new View.OnClickListener()		{
			@Override
				public void onClick(View v)	{
					MainActivity.playButtonClickSound();
							if (tts==null)	{	
								disableLanguageRows();
								reinitEngine();
							} else {
								if (enginePackage.equals(getResources().getString(R.string.app_google_tts_package_name))) {
									applyGoogleLanguage(5);
								}
								loadingBar.setVisibility(View.VISIBLE);
								setSampleButtonEnabled(false);
								speakSample();
							}
				}
		});
		ukVoiceIcon=view.findViewById(R.id.englishUKVoiceIV);
		// The voice picker opens only for the checked locale, so the menu lists voices of the
		// language in use.
		ukVoiceIcon.setOnClickListener(new View.OnClickListener()		{
			@Override
				public void onClick(View v)	{
					MainActivity.playButtonClickSound();	
					if (ukCheck.isChecked()) {
						View iconView=v;						
						showVoiceMenu(TtsSettingsDialog.this,iconView,1);
					}
				}
		});
		usVoiceIcon=view.findViewById(R.id.englishUSVoiceIV);
		usVoiceIcon.setOnClickListener(new View.OnClickListener()		{
			@Override
				public void onClick(View v)	{
					MainActivity.playButtonClickSound();								
					if (usCheck.isChecked()) {
						View iconView=v;						
						showVoiceMenu(TtsSettingsDialog.this,iconView,2);
					}
				}
		});
		auVoiceIcon=view.findViewById(R.id.englishAUVoiceIV);
		auVoiceIcon.setOnClickListener(new View.OnClickListener()		{
			@Override
				public void onClick(View v)	{
					MainActivity.playButtonClickSound();
					if (auCheck.isChecked()) {
						View iconView=v;						
						showVoiceMenu(TtsSettingsDialog.this,iconView,3);
					}
				}
		});
		inVoiceIcon=view.findViewById(R.id.englishINVoiceIV);
		inVoiceIcon.setOnClickListener(new View.OnClickListener()		{
			@Override
				public void onClick(View v)	{
					MainActivity.playButtonClickSound();	
					if (inCheck.isChecked()) {
						View iconView=v;						
						showVoiceMenu(TtsSettingsDialog.this,iconView,4);
					}
				}
		});
		ngVoiceIcon=view.findViewById(R.id.englishNGVoiceIV);
		ngVoiceIcon.setOnClickListener(new View.OnClickListener()		{
			@Override
				public void onClick(View v)	{
					MainActivity.playButtonClickSound();	
					if (ngCheck.isChecked()) {
						View iconView=v;						
						showVoiceMenu(TtsSettingsDialog.this,iconView,5);
					}
				}
		});
		ukLabel=(TextView)view.findViewById(R.id.englishUKTV);
		usLabel=(TextView)view.findViewById(R.id.englishUSTV);
		auLabel=(TextView)view.findViewById(R.id.englishAUTV);
		inLabel=(TextView)view.findViewById(R.id.englishINTV);
		ngLabel=(TextView)view.findViewById(R.id.englishNGTV);
		// Same # plus hex ARGB form as elsewhere, built with a StringBuilder.
		String languageIconColor=new StringBuilder().append("#").append(Integer.toHexString(requireActivity().getColor(R.color.tts_LangugeEnabledIconsColor))).toString();
		LocaleSettings.applyMutableColorFilter(ukVoiceIcon,languageIconColor);
		LocaleSettings.applyMutableColorFilter(usVoiceIcon,languageIconColor);
		LocaleSettings.applyMutableColorFilter(auVoiceIcon,languageIconColor);
		LocaleSettings.applyMutableColorFilter(inVoiceIcon,languageIconColor);
		LocaleSettings.applyMutableColorFilter(ngVoiceIcon,languageIconColor);
		String settingsIconColor="#"+Integer.toHexString(requireActivity().getColor(R.color.tts_EnginesSettingsIconColor));
		LocaleSettings.applyColorFilter(androidttssettingsIV,settingsIconColor);		
		RelativeLayout buttonsLayout=view.findViewById(R.id.bottomButtonsRL);
		GradientDrawable buttonsGd=new GradientDrawable();
		buttonsGd.setShape(GradientDrawable.RECTANGLE);
		// Corner radii come as x/y pairs for top-left, top-right, bottom-right and bottom-left;
		// here only the bottom two corners are rounded, by 32 times LocaleSettings.strokeWidth,
		// and the top bar below gets the mirror image.
		buttonsGd.setCornerRadii(new float[]{0,0,0,0,32*LocaleSettings.strokeWidth,32*LocaleSettings.strokeWidth,32*LocaleSettings.strokeWidth,32*LocaleSettings.strokeWidth});	
		buttonsGd.setColor(ContextCompat.getColor(requireActivity(),R.color.dialog_color));
		buttonsLayout.setBackground(buttonsGd);
		buttonsLayout=view.findViewById(R.id.topButtonsRL);
		buttonsGd=new GradientDrawable();
		buttonsGd.setShape(GradientDrawable.RECTANGLE);
		buttonsGd.setCornerRadii(new float[]{32*LocaleSettings.strokeWidth,32*LocaleSettings.strokeWidth,32*LocaleSettings.strokeWidth,32*LocaleSettings.strokeWidth,0,0,0,0});	
		buttonsGd.setColor(ContextCompat.getColor(requireActivity(),R.color.dialog_color));
		buttonsLayout.setBackground(buttonsGd);
		ImageView ttsiconIV=view.findViewById(R.id.ttsiconIV);
		LocaleSettings.setSquareSize(ttsiconIV,120);
		LocaleSettings.setScaledPadding(ttsiconIV,0,20,0,20);
		LocaleSettings.setSquareSize(confirmIcon,120);
		LocaleSettings.setScaledPadding(confirmIcon,0,20,0,20); 
		LocaleSettings.setSquareSize(cancelIcon,120);
		LocaleSettings.setScaledPadding(cancelIcon,0,20,0,20); 
		final String darkIconColor="#"+Integer.toHexString(requireActivity().getColor(R.color.globalDarkIconsColor));
		LocaleSettings.applyMutableColorFilter(ttsiconIV,darkIconColor);
		LocaleSettings.applyMutableColorFilter(confirmIcon,darkIconColor);
		confirmIcon.setBackground(LocaleSettings.createRippleDrawable(Color.parseColor("#1A0096"),Color.parseColor("#367DC5"),3)); 
		LocaleSettings.setLayeredBackground(confirmIcon,R.drawable.ic_icon_layer_2_bg); 
		LocaleSettings.applyMutableColorFilter(cancelIcon,darkIconColor);
		cancelIcon.setBackground(LocaleSettings.createRippleDrawable(Color.parseColor("#1A0096"),Color.parseColor("#367DC5"),0)); 
		RelativeLayout outerLayout=view.findViewById(R.id.enginesOuterBGRL);
		outerLayout.setBackgroundColor(ContextCompat.getColor(requireActivity(),R.color.enginesOuterBackgroundColor));
		outerLayout=view.findViewById(R.id.languageOuterBGRL);
		outerLayout.setBackgroundColor(ContextCompat.getColor(requireActivity(),R.color.languageOuterBackgroundColor));
		outerLayout=view.findViewById(R.id.fullOuterRL);
		outerLayout.setBackgroundColor(ContextCompat.getColor(requireActivity(),R.color.dialog_color));
		// Restores the rate and pitch saved in onSaveInstanceState, so 1.25 becomes progress 125;
		// tts is still null at this point, so the seek bar listeners leave the restored fields
		// unchanged.
		if (savedInstanceState!=null) {
			pitch=savedInstanceState.getFloat("pitch");
			rate=savedInstanceState.getFloat("rate");
			pitchSeekBar.setProgress(Math.round(pitch*100));
			rateSeekBar.setProgress(Math.round(rate*100));
		}
		// Every locale row starts disabled and comes back only after an engine scan.
		disableLanguageRows();
		(Objects.requireNonNull(getDialog())).setTitle(" ");
		getDialog().setCancelable(true);
		// Back press can close the dialog, but a tap outside cannot.
		getDialog().setCanceledOnTouchOutside(false);
	}
}
