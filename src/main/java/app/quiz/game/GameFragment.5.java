package app.quiz.game;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.melsatia.quizoff.MainActivity;
import com.melsatia.quizoff.R;
import java.util.ArrayList;
import java.util.Random;
import java.util.regex.Pattern;

public class GameFragment extends b.j.d.l {

	/**
	 * This field is static, so it is shared by all instances. The click handler dismisses it and
	 * nulls it after every item that does not return early.
	 */
	public static PopupWindow menuPopup;
	public static boolean isYellow;
	public static boolean isPurple;
	public ImageView greenHintIcon;
	public ImageView purpleHintIcon;
	public ImageView yellowHintIcon;
	public TextView greenHintCountText;
	public TextView yellowHintCountText;
	public TextView purpleHintCountText;
	public TextView questionText;
	public ImageView leftIcon;
	public RelativeLayout answerContainerA;
	public ImageView rightIcon;
	public RelativeLayout answerContainerB;
	public RelativeLayout answerContainerC;
	public RelativeLayout answerButtonA;
	public RelativeLayout answerButtonB;
	public RelativeLayout answerButtonC;
	public TextView answerAText;
	public ImageView answerAUserImage;
	public TextView answerBText;
	public ImageView answerAUserCatcherImage;
	public TextView answerCText;
	public ImageView answerBUserImage;
	public ImageView answerBUserCatcherImage;
	public ImageView answerCUserImage;
	public ImageView answerCUserCatcherImage;
	public FrameLayout adContainer;
	public ImageView topIcon;
	public ImageView bottomIcon;
	public ImageView centerIcon;
	public TextToSpeech tts;
	public ImageView backgroundImage;
	public Drawable defaultDrawable;
	public RelativeLayout rootLayout;
	public String flagName;
	public String questionData;
	public LinearLayout answerLayout;
	public LinearLayout answerRow2;
	public ImageView overlayImage;
	public ArrayList<Integer> numberList;
	public final Random random = new Random();
	public String currentText = "";
	public boolean ttsEnabled = false;
	public boolean greenHintActive = false;
	public boolean purpleHintActive = false;
	public boolean yellowHintActive = false;
	public boolean yellowHintPending = true;
	public String correctAnswer = "";
	public boolean answerSubmitted = false;
	public int questionType = -1;
	public boolean hintInProgress = false;
	public boolean animationEnabled = true;
	public int greenHintCount = 3;
	public int yellowHintCount = 1;
	public int purpleHintCount = 3;
	public boolean greenMode = false;
	public boolean redMode = false;
	public boolean userMarksShown = false;
	public boolean tealMode = false;
	public int progressCount = 0;
	public boolean purpleTheme = false;

	/*
	 * Builds the in-game popup menu (report question, TTS settings, animation toggle).
	 */
	public void buildMenuPopup() {
		try {
			View menuView = ((LayoutInflater) q0().getSystemService("layout_inflater"))
					.inflate(R.layout.report_menu, null);
			RelativeLayout reportLayout = (RelativeLayout) menuView.findViewById(R.id.reportquestion_outerRL);
			RelativeLayout ttsSettingsLayout = (RelativeLayout) menuView.findViewById(R.id.ttssettings_outerRL);
			RelativeLayout animationLayout = (RelativeLayout) menuView.findViewById(R.id.animationmenu_outerRL);
			RelativeLayout dividerLayout = (RelativeLayout) menuView.findViewById(R.id.divideroneRL);
			TextView ttsSettingsText = (TextView) menuView.findViewById(R.id.ttssettingsTV);
			TextView animationText = (TextView) menuView.findViewById(R.id.animationmenuTV);
			// The label names what a tap will do, so an enabled animation shows the "off" string.
			if (animationEnabled) {
				animationText.setText(q0().getResources().getString(R.string.app_menu_animation_off_string));
			} else {
				animationText.setText(q0().getResources().getString(R.string.app_menu_animation_on_string));
			}
			TextView reportText = (TextView) menuView.findViewById(R.id.reportquestionTV);
			RelativeLayout ttsDividerLayout = (RelativeLayout) menuView.findViewById(R.id.ttssettingsdividerRL);
			RelativeLayout reportDividerLayout = (RelativeLayout) menuView.findViewById(R.id.reportdividerRL);
			// These entries only look disabled. Taps still reach the listener, which ignores them
			// while greenMode is set.
			if (greenMode) {
				// Report and TTS entries are shown disabled in this mode
				dividerLayout.setBackgroundColor(b.f.e.a.b(q0(), R.color.menuDisabledTextColor));
				ttsSettingsText.setTextColor(b.f.e.a.c_2.a(q0(), R.color.menuDisabledTextColor));
				ttsDividerLayout.setBackgroundColor(b.f.e.a.c_2.a(q0(), R.color.menuDisabledTextColor));
				ttsSettingsLayout.setBackground(null);
				reportText.setTextColor(b.f.e.a.c_2.a(q0(), R.color.menuDisabledTextColor));
				reportDividerLayout.setBackgroundColor(b.f.e.a.c_2.a(q0(), R.color.menuDisabledTextColor));
				reportLayout.setBackground(null);
			}
			// Measuring with unspecified specs gives a width before the popup is ever shown. Every
			// row is then forced to that width, and the divider gets 80% of it. Integer division
			// happens first: 259 / 10 * 8 = 200, not 207.
			menuView.measure(0, 0);
			(menuPopup = new PopupWindow(menuView, -2, -2, true)).setOutsideTouchable(true);
			menuPopup.setFocusable(true);
			menuPopup.setBackgroundDrawable(new ColorDrawable(0));
			int measuredWidth = menuPopup.getContentView().getMeasuredWidth();
			ttsSettingsLayout.getLayoutParams().width = measuredWidth;
			animationLayout.getLayoutParams().width = measuredWidth;
			reportLayout.getLayoutParams().width = measuredWidth;
			// The divider gets 80% of the measured width, computed as (width / 10) * 8.
			dividerLayout.getLayoutParams().width = measuredWidth / 10 * 8;
			View.OnClickListener menuClickListener = new View.OnClickListener() {
				@Override
				public void onClick(View clicked) {
					MainActivity.onMenuItemClick();
					int id = clicked.getId();
					if (id == R.id.animationmenu_outerRL) {
						try {
							// The toggle is persisted under USE_GAME_ANIMATION. Turning it off
							// stops the blink, and turning it on reapplies the background.
							if (GameFragment.this.animationEnabled) {
								GameFragment.this.animationEnabled = false;
								GameFragment.stopBlink(GameFragment.this);
								ViewStyles.editor.putBoolean("USE_GAME_ANIMATION", false);
							} else {
								GameFragment.this.animationEnabled = true;
								GameFragment.this.applyBackground();
								ViewStyles.editor.putBoolean("USE_GAME_ANIMATION", true);
							}
							ViewStyles.editor.commit();
						} catch (Exception e) {
						}
					} else if (id == R.id.reportquestion_outerRL) {
						try {
							// Returning here also skips the dismiss at the end of onClick, so in
							// greenMode the popup stays open after tapping report or TTS settings.
							if (GameFragment.this.greenMode) {
								return;
							}
							// correctAnswer holds "a", "b" or "c", and only the matching option
							// gets the marker appended. When it is empty, no option is marked.
							String correct = GameFragment.this.correctAnswer;
							String mark = " \u00c3\u00a2\u00cb\u2020\u00c5\u00a1";
							int type = GameFragment.this.questionType;
							String webText = "";
							String emailText;
							// Types 1, 3 and 4 list three options and type 2 lists two. Any other
							// type leaves both texts empty, but the dialog still opens.
							if (type == 1) {
								String question = GameFragment.this.questionText.getText().toString();
								emailText = question + "\n\n"
										+ "A. " + GameFragment.this.answerAText.getText() + (correct.equals("a") ? mark : "") + "\n"
										+ "B. " + GameFragment.this.answerBText.getText() + (correct.equals("b") ? mark : "") + "\n"
										+ "C. " + GameFragment.this.answerCText.getText() + (correct.equals("c") ? mark : "");
								// The web copy writes line breaks as %0A, the URL-encoded newline,
								// while the email copy uses real newlines.
								webText = question + "%0A%0A"
										+ "A. " + GameFragment.this.answerAText.getText() + (correct.equals("a") ? mark : "") + "%0A"
										+ "B. " + GameFragment.this.answerBText.getText() + (correct.equals("b") ? mark : "") + "%0A"
										+ "C. " + GameFragment.this.answerCText.getText() + (correct.equals("c") ? mark : "");
							} else if (type == 2) {
								String question = GameFragment.this.questionText.getText().toString();
								emailText = question + "\n\n"
										+ "A. " + GameFragment.this.answerAText.getText() + (correct.equals("a") ? mark : "") + "\n"
										+ "B. " + GameFragment.this.answerBText.getText() + (correct.equals("b") ? mark : "");
								webText = question + "%0A%0A"
										+ "A. " + GameFragment.this.answerAText.getText() + (correct.equals("a") ? mark : "") + "%0A"
										+ "B. " + GameFragment.this.answerBText.getText() + (correct.equals("b") ? mark : "");
							} else if (type == 3) {
								// Flag questions reference the flag image file
								String header = GameFragment.this.A().getString(R.string.report_flags_message_text)
										+ GameFragment.this.flagName + ".webp\"";
								emailText = header + "\n\n"
										+ "A. " + GameFragment.this.answerAText.getText() + (correct.equals("a") ? mark : "") + "\n"
										+ "B. " + GameFragment.this.answerBText.getText() + (correct.equals("b") ? mark : "") + "\n"
										+ "C. " + GameFragment.this.answerCText.getText() + (correct.equals("c") ? mark : "");
								webText = header + "%0A%0A"
										+ "A. " + GameFragment.this.answerAText.getText() + (correct.equals("a") ? mark : "") + "%0A"
										+ "B. " + GameFragment.this.answerBText.getText() + (correct.equals("b") ? mark : "") + "%0A"
										+ "C. " + GameFragment.this.answerCText.getText() + (correct.equals("c") ? mark : "");
							} else if (type == 4) {
								// Pattern.quote is required because "|" and "$" are regex
								// metacharacters, and an unquoted "|" would split on empty
								// matches. The data needs at least 3 fields, or 4 when field 2 is
								// "?". With fewer, an index exception is caught, no dialog opens
								// and the popup is still dismissed. Example: "x|$$|y|$$|?|$$|Iron"
								// gives the prompt "What is the chemical element symbol for Iron".
								String[] parts = GameFragment.this.questionData.split(Pattern.quote("|$$|"));
								String prompt;
								// A "?" in field 2 means the symbol is being asked, and field 3
								// then holds the element name. Otherwise field 2 is the symbol
								// shown.
								if (parts[2].equals("?")) {
									prompt = "What is the chemical element symbol for " + parts[3];
								} else {
									prompt = parts[2] + " is the chemical element symbol for?";
								}
								emailText = prompt + "\n\n"
										+ "A. " + GameFragment.this.answerAText.getText() + (correct.equals("a") ? mark : "") + "\n"
										+ "B. " + GameFragment.this.answerBText.getText() + (correct.equals("b") ? mark : "") + "\n"
										+ "C. " + GameFragment.this.answerCText.getText() + (correct.equals("c") ? mark : "");
								webText = prompt + "%0A%0A"
										+ "A. " + GameFragment.this.answerAText.getText() + (correct.equals("a") ? mark : "") + "%0A"
										+ "B. " + GameFragment.this.answerBText.getText() + (correct.equals("b") ? mark : "") + "%0A"
										+ "C. " + GameFragment.this.answerCText.getText() + (correct.equals("c") ? mark : "");
							} else {
								emailText = "";
							}
							// The tag lookup stops repeated taps from stacking a second report
							// dialog. This early return likewise leaves the popup open.
							if (GameFragment.this.q0().s().H("reportDialog") != null) {
								return;
							}
							ReportDialog reportDialog = new ReportDialog();
							Bundle bundle = new Bundle();
							// These keys are how the dialog receives its two texts.
							bundle.putString("passedWebExtra", webText);
							bundle.putString("passedEmailExtra", emailText);
							reportDialog.x0(bundle);
							reportDialog.K0(GameFragment.this.q0().s(), "reportDialog");
						} catch (Exception e) {
						}
					} else if (id == R.id.ttssettings_outerRL) {
						try {
							if (GameFragment.this.greenMode) {
								return;
							}
							// Any speech in progress is stopped before the settings dialog opens.
							if (GameFragment.this.ttsEnabled && GameFragment.this.tts != null) {
								GameFragment.this.tts.stop();
							}
							if (GameFragment.this.q0().s().H("TTSSettingsDialog") != null) {
								return;
							}
							TtsSettingsDialog.newInstance(1).K0(GameFragment.this.q0().s(), "TTSSettingsDialog");
						} catch (Exception e) {
						}
					}
					GameFragment.menuPopup.dismiss();
					GameFragment.menuPopup = null;
				}
			};
			animationLayout.setOnClickListener(menuClickListener);
			ttsSettingsLayout.setOnClickListener(menuClickListener);
			reportLayout.setOnClickListener(menuClickListener);
		} catch (Exception e) {}
	}

	/*
	 * Restores hint icons, answer rows and answer button backgrounds for the next question.
	 */
	public final void resetQuestionState() {
		// Any exception ends the reset silently, so views after the failing step keep their
		// previous state.
		try {
			if (greenHintCount > 0) {
				greenHintActive = false;
				greenHintIcon.setImageResource(2131165298);
				String hexColor = "#" + Integer.toHexString(b.f.e.a.b(q0(), R.color.gameGreenIconsColor));
				ViewStyles.applyColorFilter(greenHintIcon, hexColor);
				greenHintCountText.setText(String.valueOf(greenHintCount));
			}
			if (purpleHintCount > 0) {
				purpleHintActive = false;
				purpleHintIcon.setImageResource(2131165386);
				String hexColor = "#" + Integer.toHexString(b.f.e.a.b(q0(), R.color.gamePurpleIconsColor));
				ViewStyles.applyColorFilter(purpleHintIcon, hexColor);
				purpleHintCountText.setText(String.valueOf(purpleHintCount));
			}
			// hintInProgress is cleared whatever the hint counts are.
			hintInProgress = false;
			if (yellowHintPending) {
				yellowHintPending = false;
				yellowHintActive = false;
				yellowHintIcon.setImageResource(2131165943);
				String hexColor = "#" + Integer.toHexString(b.f.e.a.b(q0(), R.color.gameYellowIconsColor));
				ViewStyles.applyColorFilter(yellowHintIcon, hexColor);
				yellowHintCountText.setText(String.valueOf(yellowHintCount));
			}
			// Clearing correctAnswer means a report made before the next answer is known marks no
			// option.
			correctAnswer = "";
			answerContainerA.setVisibility(View.VISIBLE);
			answerContainerB.setVisibility(View.VISIBLE);
			answerContainerC.setVisibility(View.VISIBLE);
			// The user marks are hidden only in redMode. In other modes they keep their
			// visibility.
			if (redMode) {
				answerAUserImage.setVisibility(View.INVISIBLE);
				answerAUserCatcherImage.setVisibility(View.INVISIBLE);
				answerBUserImage.setVisibility(View.INVISIBLE);
				answerBUserCatcherImage.setVisibility(View.INVISIBLE);
				answerCUserImage.setVisibility(View.INVISIBLE);
				answerCUserCatcherImage.setVisibility(View.INVISIBLE);
				userMarksShown = false;
			}
			// Background precedence runs isYellow, then greenMode, redMode and tealMode, then blue
			// unless isPurple or purpleTheme is set, and purple otherwise. Each colour has an RTL
			// variant chosen by ViewStyles.isRtl.
			if (!isYellow) {
				if (greenMode) {
					if (ViewStyles.isRtl) {
						answerButtonA.setBackground(b.f.e.a.d(q0(), R.drawable.answers_abc_tv_buttons_green_bg_rtl));
						answerButtonB.setBackground(b.f.e.a.b_2.b(q0(), R.drawable.answers_abc_tv_buttons_green_bg_rtl));
						answerButtonC.setBackground(b.f.e.a.b_2.b(q0(), R.drawable.answers_abc_tv_buttons_green_bg_rtl));
					} else {
						answerButtonA.setBackground(b.f.e.a.d(q0(), R.drawable.answers_abc_tv_buttons_green_bg));
						answerButtonB.setBackground(b.f.e.a.b_2.b(q0(), R.drawable.answers_abc_tv_buttons_green_bg));
						answerButtonC.setBackground(b.f.e.a.b_2.b(q0(), R.drawable.answers_abc_tv_buttons_green_bg));
					}
				} else if (redMode) {
					if (ViewStyles.isRtl) {
						answerButtonA.setBackground(b.f.e.a.d(q0(), R.drawable.answers_abc_tv_buttons_red_bg_rtl));
						answerButtonB.setBackground(b.f.e.a.b_2.b(q0(), R.drawable.answers_abc_tv_buttons_red_bg_rtl));
						answerButtonC.setBackground(b.f.e.a.b_2.b(q0(), R.drawable.answers_abc_tv_buttons_red_bg_rtl));
					} else {
						answerButtonA.setBackground(b.f.e.a.d(q0(), R.drawable.answers_abc_tv_buttons_red_bg));
						answerButtonB.setBackground(b.f.e.a.b_2.b(q0(), R.drawable.answers_abc_tv_buttons_red_bg));
						answerButtonC.setBackground(b.f.e.a.b_2.b(q0(), R.drawable.answers_abc_tv_buttons_red_bg));
					}
				} else if (tealMode) {
					if (ViewStyles.isRtl) {
						answerButtonA.setBackground(b.f.e.a.d(q0(), R.drawable.answers_abc_tv_buttons_teal_bg_rtl));
						answerButtonB.setBackground(b.f.e.a.b_2.b(q0(), R.drawable.answers_abc_tv_buttons_teal_bg_rtl));
						answerButtonC.setBackground(b.f.e.a.b_2.b(q0(), R.drawable.answers_abc_tv_buttons_teal_bg_rtl));
					} else {
						answerButtonA.setBackground(b.f.e.a.d(q0(), R.drawable.answers_abc_tv_buttons_teal_bg));
						answerButtonB.setBackground(b.f.e.a.b_2.b(q0(), R.drawable.answers_abc_tv_buttons_teal_bg));
						answerButtonC.setBackground(b.f.e.a.b_2.b(q0(), R.drawable.answers_abc_tv_buttons_teal_bg));
					}
				} else if (!isPurple && !purpleTheme) {
					if (ViewStyles.isRtl) {
						answerButtonA.setBackground(b.f.e.a.d(q0(), R.drawable.answers_abc_tv_buttons_blue_bg_rtl));
						answerButtonB.setBackground(b.f.e.a.b_2.b(q0(), R.drawable.answers_abc_tv_buttons_blue_bg_rtl));
						answerButtonC.setBackground(b.f.e.a.b_2.b(q0(), R.drawable.answers_abc_tv_buttons_blue_bg_rtl));
					} else {
						answerButtonA.setBackground(b.f.e.a.d(q0(), R.drawable.answers_abc_tv_buttons_blue_bg));
						answerButtonB.setBackground(b.f.e.a.b_2.b(q0(), R.drawable.answers_abc_tv_buttons_blue_bg));
						answerButtonC.setBackground(b.f.e.a.b_2.b(q0(), R.drawable.answers_abc_tv_buttons_blue_bg));
					}
				} else if (ViewStyles.isRtl) {
					answerButtonA.setBackground(b.f.e.a.d(q0(), R.drawable.answers_abc_tv_buttons_purple_bg_rtl));
					answerButtonB.setBackground(b.f.e.a.b_2.b(q0(), R.drawable.answers_abc_tv_buttons_purple_bg_rtl));
					answerButtonC.setBackground(b.f.e.a.b_2.b(q0(), R.drawable.answers_abc_tv_buttons_purple_bg_rtl));
				} else {
					answerButtonA.setBackground(b.f.e.a.d(q0(), R.drawable.answers_abc_tv_buttons_purple_bg));
					answerButtonB.setBackground(b.f.e.a.b_2.b(q0(), R.drawable.answers_abc_tv_buttons_purple_bg));
					answerButtonC.setBackground(b.f.e.a.b_2.b(q0(), R.drawable.answers_abc_tv_buttons_purple_bg));
				}
			} else if (ViewStyles.isRtl) {
				answerButtonA.setBackground(b.f.e.a.d(q0(), R.drawable.answers_abc_tv_buttons_yellow_bg_rtl));
				answerButtonB.setBackground(b.f.e.a.b_2.b(q0(), R.drawable.answers_abc_tv_buttons_yellow_bg_rtl));
				answerButtonC.setBackground(b.f.e.a.b_2.b(q0(), R.drawable.answers_abc_tv_buttons_yellow_bg_rtl));
			} else {
				answerButtonA.setBackground(b.f.e.a.d(q0(), R.drawable.answers_abc_tv_buttons_yellow_bg));
				answerButtonB.setBackground(b.f.e.a.b_2.b(q0(), R.drawable.answers_abc_tv_buttons_yellow_bg));
				answerButtonC.setBackground(b.f.e.a.b_2.b(q0(), R.drawable.answers_abc_tv_buttons_yellow_bg));
			}
			// The flag is false before updateAnswerState runs.
			answerSubmitted = false;
			updateAnswerState(false);
		} catch (Exception e) {}
	}
}
