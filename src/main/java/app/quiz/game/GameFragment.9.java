package app.quiz.game;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.melsatia.quizoff.Q_BINGO_BOTTOM_VIEW;
import com.melsatia.quizoff.SNL_VIEW;
import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * Lays out the numbered board and the bottom bingo card, and ends the round.
 */
public class GameFragment extends b.j.d.l {
	/**
	 * Static, so every instance shares it. resetBoard replaces it on each call.
	 */
	public static List<Cell> hotspots;
	public static List<BingoCell> bingoMarkedCells;
	public static Bitmap bingoBottomBitmap;
	public static Bitmap counterBitmap2;
	public RelativeLayout boardLayout;
	public SNL_VIEW snlView;
	public Set<Integer> selectedCells;
	public Set<Integer> pressedCells;
	public int cellSize;
	public RelativeLayout backgroundLayer;
	public ImageView cardSlot1;
	public ImageView cardSlot2;
	public ImageView cardSlot3;
	public ImageView cardSlot4;
	public ImageView bannerIcon;
	public ImageView arrowIcon;
	public ImageView crownIcon;
	public ImageView markerSix;
	public ImageView gemIcon;
	public ImageView badgeIcon;
	public ImageView overlayImage;
	public ImageView copsOneImage;
	public ImageView copsTwoImage;
	public ImageView frameImage;
	public ImageView logoImage;
	public ImageView titleImage;
	public ImageView shadowImage;
	public ImageView diceImage;
	public ImageView cardImage1;
	public ImageView backgroundImage;
	public ImageView cardThumb1;
	public ImageView cardThumb2;
	public ImageView badgeImageTwo;
	public LinearLayout chatLayout;
	public LinearLayout leftPanel2;
	public LinearLayout infoLayout;
	public LinearLayout avatarRowLayout;
	public Q_BINGO_BOTTOM_VIEW bottomBoardView;
	public Handler animHandler = null;
	public Handler mainHandler2 = null;
	public Handler timerHandler = null;
	public TextView pointsText2;
	public String categoryName = "";
	public Rect boardBounds;
	public boolean bonusActive = false;
	public boolean autoPlay = false;
	public ArrayList<Integer> answerOrder;
	public String ballLabel = "";
	public ArrayList<Integer> answerIndices;
	public boolean forward = true;
	public int hintLimit = 3;
	public int rowCount = 1;
	public ArrayList<Integer> firstCells;
	public int colCount = 1;
	public int roundNumber = 1;
	public int attempts = 1;
	public int maxAttempts = 1;
	public int groupIndex = 1;
	public boolean bonusA = false;
	public boolean bonusB = false;
	public boolean addPlaceholder = false;
	public int activePanel = 1;
	public ArrayList<Integer> correctAnswersB;
	public List<AvatarItem2> players;
	public boolean isSoundOn = true;
	public int correctCount2 = 0;
	public int streak2 = 0;
	public int lastHintId = 0;
	public boolean dragging = false;
	public boolean animating = false;
	public boolean aiEnabled = false;
	public boolean aiSpeedBoost = false;
	public boolean bingoDone = false;
	public final Random random = new Random();
	public final List<Integer> answerIds = new ArrayList<>();
	public Drawable diceDrawable;
	public ArrayList<Integer> idsD;
	public boolean flipping = false;
	public ArrayList<Integer> calledNumbers;
	public Animation flashAnimation = null;
	/**
	 * Stays -1 until resetBoard runs, then holds rows x cols capped at 100.
	 */
	public int cellCount = -1;

	public void resetBoard() {

		try {
			if (mainHandler2 == null) {
				mainHandler2 = new Handler(Looper.getMainLooper());
			}
			if (animHandler == null) {
				animHandler = new Handler(Looper.getMainLooper());
			}
			if (timerHandler == null) {
				timerHandler = new Handler(Looper.getMainLooper());
			}
			// Pending runnables from the previous round are dropped, so none of them fire against
			// the rebuilt board.
			mainHandler2.removeCallbacksAndMessages(null);
			animHandler.removeCallbacksAndMessages(null);
			timerHandler.removeCallbacksAndMessages(null);

			if (aiSpeedBoost) {
				int d = A().getIdentifier("dice_6",
						"drawable", "com.melsatia.quizoff");
				diceImage.setImageResource(d);
			}

			isSoundOn = true;
			aiEnabled = false;
			activePanel = -1;
			cardImage1.setVisibility(View.GONE);
			backgroundImage.setVisibility(View.GONE);
			badgeImageTwo.setVisibility(View.GONE);
			selectedCells.clear();
			pressedCells.clear();
			correctCount2 = 0;
			streak2 = 0;
			int or = A()
					.getConfiguration().orientation;

			if (LocaleSettings.flagTwo) {
				if (or == Configuration.ORIENTATION_LANDSCAPE) {
					// The board is always eight cells across its short side. Example, portrait
					// width 1080 with dpUnit 3: (1080 - 288) / 8 = 99 px. dpUnit is truncated to
					// int before the margin is multiplied.
					cellSize = (getScreenHeight() - lastHintId - (int)LocaleSettings.dpUnit * 54) / 8;
				} else {
					cellSize = (getScreenWidth() - (int)LocaleSettings.dpUnit * 96) / 8;
				}
			} else {
				if (or == Configuration.ORIENTATION_LANDSCAPE) {
					cellSize = (getScreenHeight() - lastHintId) / 8;
				} else {
					cellSize = getScreenWidth() / 8;
				}
			}

			// A cellSize of zero throws here. The outer catch then skips the rest of the reset.
			int rows = boardLayout.getHeight() / cellSize;
			int cols = boardLayout.getWidth() / cellSize;
			cardImage1.getLayoutParams().width = cellSize;
			cardImage1.getLayoutParams().height = cellSize;
			backgroundImage.getLayoutParams().width = cellSize;
			backgroundImage.getLayoutParams().height = cellSize;
			badgeImageTwo.getLayoutParams().width = cellSize;
			badgeImageTwo.getLayoutParams().height = cellSize;
			copsOneImage.getLayoutParams().width = cellSize;
			copsOneImage.getLayoutParams().height = cellSize;
			copsTwoImage.getLayoutParams().width = cellSize;
			copsTwoImage.getLayoutParams().height = cellSize;
			RelativeLayout.LayoutParams lpcard = new RelativeLayout.LayoutParams(
					cellSize * 2, cellSize * 3);

			cardSlot1.setLayoutParams(lpcard);
			cardSlot1.setColorFilter(new PorterDuffColorFilter(
					pickUniqueColor(0), PorterDuff.Mode.MULTIPLY));
			lpcard = new RelativeLayout.LayoutParams(
					cellSize * 2, cellSize * 3);

			cardSlot2.setLayoutParams(lpcard);
			cardSlot2.setColorFilter(new PorterDuffColorFilter(
					pickUniqueColor(0), PorterDuff.Mode.MULTIPLY));
			lpcard = new RelativeLayout.LayoutParams(
					cellSize * 2, cellSize * 3);
			cardSlot3.setLayoutParams(lpcard);
			cardSlot3.setColorFilter(new PorterDuffColorFilter(
					pickUniqueColor(0), PorterDuff.Mode.MULTIPLY));
			lpcard = new RelativeLayout.LayoutParams(
					cellSize * 2, cellSize * 3);

			cardSlot4.setLayoutParams(lpcard);
			cardSlot4.setColorFilter(new PorterDuffColorFilter(
					pickUniqueColor(0), PorterDuff.Mode.MULTIPLY));
			lpcard = new RelativeLayout.LayoutParams(
					cellSize * 5, cellSize * 3);

			bannerIcon.setLayoutParams(lpcard);
			bannerIcon.setColorFilter(new PorterDuffColorFilter(
					pickUniqueColor(0), PorterDuff.Mode.MULTIPLY));
			lpcard = new RelativeLayout.LayoutParams(
					cellSize * 5, cellSize * 3);
			arrowIcon.setLayoutParams(lpcard);
			arrowIcon.setColorFilter(new PorterDuffColorFilter(
					pickUniqueColor(0), PorterDuff.Mode.MULTIPLY));
			lpcard = new RelativeLayout.LayoutParams(
					cellSize * 2, cellSize * 5);
			crownIcon.setLayoutParams(lpcard);
			crownIcon.setColorFilter(new PorterDuffColorFilter(
					pickUniqueColor(0), PorterDuff.Mode.MULTIPLY));
			lpcard = new RelativeLayout.LayoutParams(
					cellSize * 3, cellSize * 3);
			markerSix.setLayoutParams(lpcard);
			markerSix.setColorFilter(new PorterDuffColorFilter(
					pickUniqueColor(0), PorterDuff.Mode.MULTIPLY));
			lpcard = new RelativeLayout.LayoutParams(
					cellSize * 3, cellSize * 3);
			gemIcon.setLayoutParams(lpcard);
			gemIcon.setColorFilter(new PorterDuffColorFilter(
					pickUniqueColor(0), PorterDuff.Mode.MULTIPLY));
			lpcard = new RelativeLayout.LayoutParams(
					cellSize * 3, cellSize * 4);
			badgeIcon.setLayoutParams(lpcard);
			badgeIcon.setColorFilter(new PorterDuffColorFilter(
					pickUniqueColor(0), PorterDuff.Mode.MULTIPLY));

			// Avatar loading has its own catch, so a missing second player (index 1) leaves the
			// images unset without aborting the layout.
			try {
				if (!aiSpeedBoost) {
					cardImage1.setImageBitmap(loadAvatar(players.get(0).name));
					cardThumb1.setImageBitmap(loadAvatar(players.get(0).name));
					backgroundImage
							.setImageBitmap(loadAvatar(players.get(1).name));
					cardThumb2.setImageBitmap(loadAvatar(players.get(1).name));
				} else {
					cardImage1.setImageBitmap(loadAvatar(players.get(0).name));
					cardThumb1.setImageBitmap(loadAvatar(players.get(0).name));
				}
			} catch (Exception ex) {
			}
			try {
				// This must run before animating is cleared below, or the dice image would never
				// be applied.
				if (animating) {
					if (aiSpeedBoost) {
						cardThumb2.setImageDrawable(diceDrawable);
					}
				}
			} catch (Exception exd) {
			}
			dragging = false;
			animating = false;

			if (or == Configuration.ORIENTATION_LANDSCAPE) {
				if (LocaleSettings.flagTwo) {
					float bgw = LocaleSettings.dpUnit * 100;
					int calCol = cellSize * cols;
					float den = backgroundLayer.getWidth() - bgw;
					// calCol is promoted to float, so this is the share of the usable width the
					// board columns fill. Example: 8 x 100 px / (1000 - 12) gives 0.8097 after
					// rounding to 4 significant digits. The chat panel gets the remaining 0.1903,
					// so the two weights always sum to 1.
					float num = calCol / den;
					float value = 100.00F;
					float prec = num * value / 100;
					float wset = BigDecimal.valueOf(prec)
							.round(new MathContext(4, RoundingMode.HALF_UP))
							.setScale(4, RoundingMode.HALF_UP)
							.floatValue();
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
							0, LinearLayout.LayoutParams.MATCH_PARENT, wset);
					leftPanel2.setLayoutParams(lp);
					lp = new LinearLayout.LayoutParams(0,
							LinearLayout.LayoutParams.MATCH_PARENT,
							1.00F - wset);
					chatLayout.setLayoutParams(lp);
				} else {
					float bgw = LocaleSettings.dpUnit * 4;
					int calCol = cellSize * cols;
					float den = backgroundLayer.getWidth() - bgw;
					float num = calCol / den;
					float value = 100.00F;
					float prec = num * value / 100;
					float wset = BigDecimal.valueOf(prec)
							.round(new MathContext(4, RoundingMode.HALF_UP))
							.setScale(4, RoundingMode.HALF_UP)
							.floatValue();

					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
							0, LinearLayout.LayoutParams.MATCH_PARENT, wset);
					leftPanel2.setLayoutParams(lp);
					lp = new LinearLayout.LayoutParams(0,
							LinearLayout.LayoutParams.MATCH_PARENT,
							1.00F - wset);

					chatLayout.setLayoutParams(lp);

				}

			} else {

				float bgh = LocaleSettings.dpUnit * 4 ;
				float bgl = (float) (cellSize * rows);
				float den = backgroundLayer.getHeight() - bgh;
				// Same split along the height in portrait: the board rows' share goes to
				// leftPanel2 and the rest to chatLayout.
				float num = bgl / (float) den;
				float value = 100;
				float prec = num * value / 100;
				float hset = BigDecimal.valueOf((double) prec)
						.round(new MathContext(4, RoundingMode.HALF_UP))
						.setScale(4, RoundingMode.HALF_UP)
						.floatValue();
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, 0, hset);
				leftPanel2.setLayoutParams(lp);
				lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						0, 1.00F - hset);
				chatLayout.setLayoutParams(lp);
			}
			int cnt = rows * cols;
			this.cellCount = cnt;
			if (this.cellCount > 100) {
				this.cellCount = 100;
			}
			hotspots = new ArrayList<>();
			int y = 0;
			int sIndZ = -1;
			// Cells count down from the top; odd rows run in the opposite direction.
			for (int row = 0; row < rows; ++row) {
				int x = 0;
				for (int col = 0; col < cols; ++col) {
					int color;
					if (!isOdd(row)) {
						if (!isOdd(col)) {
							color = b.f.e.a.b(q0(),
									com.melsatia.quizoff.R.color.board_even_color_dark);
						} else {
							color = b.f.e.a.b(q0(),
									com.melsatia.quizoff.R.color.board_even_color_light);
						}
						// Clearing the start marker on even rows makes the next odd row compute
						// its own start instead of carrying on from the previous one.
						sIndZ = -1;

						// Squares numbered above 100 get no hotspot. On boards with more than 100
						// cells the top cells stay blank.
						if (cnt <= 100) {
							// The second argument is the square number and the third is the fill
							// colour, despite the Cell parameter names.
							hotspots.add(new Cell(new Rect(x, y, x + cellSize, y
									+ cellSize), cnt, color));
						}
					} else {
						if (sIndZ == -1) {
							// At the first cell of an odd row, cnt still holds that row's highest
							// number, so the row starts at cnt - (cols - 1) and climbs. With
							// 10x10: row 0 is 100..91 left to right, row 1 is 81..90, and the last
							// row (odd) is 1..10.
							sIndZ = cnt - (cols - 1);
						}
						if (!isOdd(col)) {
							color = b.f.e.a.b(q0(),
									com.melsatia.quizoff.R.color.board_odd_color_light);
						} else {
							color = b.f.e.a.b(q0(),
									com.melsatia.quizoff.R.color.board_odd_color_dark);
						}

						if (cnt <= 100) {
							hotspots.add(new Cell(new Rect(x, y, x + cellSize, y
									+ cellSize), sIndZ, color));
						}
						sIndZ++;
					}
					x = x + cellSize;
					cnt--;
				}
				y = y + cellSize;

			}

			this.boardBounds = new Rect(0, 0, cols * cellSize, rows * cellSize);

			// Existing lists are emptied in place; only missing ones are allocated.
			if (answerOrder != null) {
				answerOrder.clear();
			} else {
				answerOrder = new ArrayList<>(6);
			}
			if (idsD != null) {
				idsD.clear();
			} else {
				idsD = new ArrayList<>(6);
			}
			if (firstCells != null) {
				firstCells.clear();
			} else {
				firstCells = new ArrayList<>(4);
			}
			if (answerIndices != null) {
				answerIndices.clear();
			} else {
				answerIndices = new ArrayList<>(4);
			}
			if (correctAnswersB != null) {
				correctAnswersB.clear();
			} else {
				correctAnswersB = new ArrayList<>(4);
			}
			if (calledNumbers != null) {
				calledNumbers.clear();
			} else {
				calledNumbers = new ArrayList<>(4);
			}
			placeRowPieceTwo(0, 2);
			placeRowPieceOne(0, 3);
			placeRowPieceTwo(0, 4);
			placeRowPieceOne(0, 1);
			placeWidePiece(0);
			placeMarkerL(0);
			placeMarkerM(0);
			placeLongPieceB(0);
			// The two extra pieces are placed only when the board has more than 64 numbered cells.
			if (this.cellCount > 64) {
				placeLongPieceA(0);
				placeMarkerP(0);
			}

			placePointerOne(0);
			placePointerTwo(0);
			// postInvalidate is used so the redraw is queued after the hotspots are rebuilt,
			// whatever thread calls this.
			this.snlView.postInvalidate();
		} catch (Exception ex) {
		}
	}

	public final void announceBall(int i) {
		try {
			// Timers are stopped and bingoDone is set before scores and results, so no queued tick
			// runs after the round has ended.
			cancelTimers();
			bingoDone = true;
			updateUsersScores();

			// Player 1 wins as the first player. Any other value names the second player, or the
			// placeholder name when flipping is set.
			if (i == 1) {
				showResults(2, players.get(0).name);
			} else {
				if (flipping) {
					showResults(2, "AINAME_PLACEHOLDER");
				} else {
					showResults(2, players.get(1).name);
				}
			}
		} catch (Exception ex) {
		}
	}

	public void buildBottomBoard() {

		try {
			int or = A().getConfiguration().orientation;

			int rows;
			int cols;

			// The card is always 12 cells: 3 wide and 4 high in landscape, 4 wide and 3 high
			// otherwise.
			if (or == Configuration.ORIENTATION_LANDSCAPE) {
				cols = 3;
				rows = 4;
			} else {
				cols = 4;
				rows = 3;
			}
			int rowH = bottomBoardView.getHeight() / rows;
			int colH = bottomBoardView.getWidth() / cols;
			int x;
			int y;
			if (!flipping) {
				bingoBottomBitmap = loadAvatar(players.get(1).name);
			} else {
				bingoBottomBitmap = BitmapFactory.decodeResource(A(),
						com.melsatia.quizoff.R.drawable.trans_192);
			}
			counterBitmap2 = BitmapFactory.decodeResource(A(),
					com.melsatia.quizoff.R.drawable.bottom_bingo_counter);
			// Both bitmaps are sized from the smaller of row height and column width. If the
			// margin makes that size zero or negative, createScaledBitmap throws. The catch then
			// leaves bingoMarkedCells as it was.
			if (colH > rowH) {
				bingoBottomBitmap = Bitmap.createScaledBitmap(bingoBottomBitmap,
						rowH - (int) LocaleSettings.dpUnit * 32,
						rowH - (int) LocaleSettings.dpUnit * 32 , false);
				counterBitmap2 = Bitmap.createScaledBitmap(counterBitmap2,
						rowH - (int) LocaleSettings.dpUnit * 10,
						rowH - (int) LocaleSettings.dpUnit * 10 , false);
			} else {
				bingoBottomBitmap = Bitmap.createScaledBitmap(bingoBottomBitmap,
						colH - (int) LocaleSettings.dpUnit * 32,
						colH - (int) LocaleSettings.dpUnit * 32, false);
				counterBitmap2 = Bitmap.createScaledBitmap(counterBitmap2,
						colH - (int) LocaleSettings.dpUnit * 32,
						colH - (int) LocaleSettings.dpUnit * 32, false);
			}
			bingoMarkedCells = new ArrayList<>();

			List<Integer> numbers = new ArrayList<>();

			// The numbers 1..90 are shuffled and the first 12 are dealt in order, so no number
			// appears twice on the card.
			for (int i = 1; i <= 90; i++) {
				numbers.add(i);
			}

			Collections.shuffle(numbers);

			List<Integer> usedNumbers = new ArrayList<>();
			int idx = 0;
			x = 0;
			y = 0;
			for (int row = 0; row < rows; row++) {
				x = 0;
				for (int col = 0; col < cols; col++) {
					int color;
					int color1;
					if (!isOdd(row)) {
						if (!isOdd(col)) {
							color = b.f.e.a.b(q0(),
									com.melsatia.quizoff.R.color.bottom_board_even_color_dark);
							color1 = b.f.e.a.c_2.a(q0(),
									com.melsatia.quizoff.R.color.bottom_board_even_color_light);
						} else {
							color = b.f.e.a.b(q0(),
									com.melsatia.quizoff.R.color.bottom_board_even_color_light);
							color1 = b.f.e.a.c_2.a(q0(),
									com.melsatia.quizoff.R.color.bottom_board_even_color_dark);
						}
						// Every cell starts unmarked. The two colours are taken from the opposite
						// shades, so a cell contrasts with its neighbours.
						bingoMarkedCells.add(new BingoCell(new Rect(x, y, x + colH, y
								+ rowH), numbers.get(idx), color, color1, false, false));
					} else {
						if (!isOdd(col)) {
							color = b.f.e.a.b(q0(),
									com.melsatia.quizoff.R.color.bottom_board_odd_color_light);
							color1 = b.f.e.a.c_2.a(q0(),
									com.melsatia.quizoff.R.color.bottom_board_odd_color_dark);
						} else {
							color = b.f.e.a.b(q0(),
									com.melsatia.quizoff.R.color.bottom_board_odd_color_dark);
							color1 = b.f.e.a.c_2.a(q0(),
									com.melsatia.quizoff.R.color.bottom_board_odd_color_light);
						}
						bingoMarkedCells.add(new BingoCell(new Rect(x, y, x + colH, y
								+ rowH), numbers.get(idx), color, color1, false, false));
					}
					usedNumbers.add(numbers.get(idx));
					answerIds.add(numbers.get(idx));
					idx++;
					x = x+colH;
				}
				y = y+rowH;
			}

			// One card number starts out marked and is no longer called.
			int picM = (int) usedNumbers.get(random.nextInt(12));

			for (int x1 = 0 ; x1 < bingoMarkedCells.size();x1++) {
				if (bingoMarkedCells.get(x1).number == picM) {
					bingoMarkedCells.get(x1).selected = true;
					bingoMarkedCells.get(x1).isHighlighted = true;
					// The cast to Integer makes this remove(Object), which drops the first entry
					// equal to the number. Without it, remove(int) would treat the number as a
					// list position and delete the wrong entry, or throw for numbers past the end.
					answerIds.remove((Integer) bingoMarkedCells.get(x1).number);
					break;
				}
			}

			// Two extra random numbers join the calls.
			for (int i = 0; i < 2; i++) {
				// Values range from 1 to 90. They may repeat each other, a card number, or the
				// pre-marked number.
				int add = random.nextInt(90) + 1;
				answerIds.add(add);
			}
		} catch (Exception exp) {
		}
	}

	public static class BingoCell {
		public final Rect bounds;
		public final int number;
		public final int column;
		public final int textColor;
		public boolean selected;
		public boolean isHighlighted;

		/**
		 * column holds the cell's base colour and textColor the contrasting one. Only selected and
		 * isHighlighted change after construction.
		 */
		public BingoCell(Rect bounds, int number, int column, int textColor, boolean selected, boolean isHighlighted) {
			this.bounds = bounds;
			this.number = number;
			this.column = column;
			this.textColor = textColor;
			this.selected = selected;
			this.isHighlighted = isHighlighted;
		}
	}

	public static class Cell {
		public final Rect bounds;
		public final int row;
		public final int column;

		public Cell(Rect bounds, int row, int column) {
			this.bounds = bounds;
			this.row = row;
			this.column = column;
		}
	}
}
