/*
 * Runs a falling-tiles game. rows holds ROW-high rows from bottom to top, each with one dark tile
 * in one of four 120-wide columns. play() moves all rows down at a speed that grows with score and
 * checks a tap against the row under it. When the bottom row leaves the screen, the game ends if
 * its dark tile was never tapped. Otherwise the row is dropped and a new one is added on top.
 * lowest() picks the row whose tap counts, so tiles must be tapped from the bottom up. drawPlay()
 * draws the dark tiles, faded once tapped, and the column lines.
 */
package com.fenlavex.minig;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Array;

/**
 * Four columns of rows scroll down, each row with one dark tile, faster as the score grows. The
 * lowest dark tile has to be tapped before it leaves the bottom, and a tap on a light spot ends
 * the game.
 */
public class TileGame extends MiniGame {

	protected static final float COLUMN = 120, ROW = 200;
	/**
	 * Rows scroll at SPEED px/s, SPEED_GAIN faster for each point.
	 */
	protected static final float SPEED = 260, SPEED_GAIN = 6;
	protected static final int ROWS = 5;

	Array<Row> rows = new Array<Row>();

	TileGame(RenderGame game){
		super(game, "tile");
	}

	private void addRow(float y){
		Row row = new Row();
		row.y = y;
		row.dark = gen.nextInt(4);
		rows.add(row);
	}

	/**
	 * The lowest row whose dark tile is still to be tapped.
	 */
	private Row lowest(){
		// Rows are kept bottom to top, so the first untapped one is the lowest.
		for(Row r : rows)
			if(!r.tapped) return r;
		return null;
	}

	@Override
	protected Texture background(){
		return assets.tileBk;
	}

	@Override
	protected void drawPlay(){
		for(Row r : rows){
			batch.setColor(1,1,1,r.tapped ? 0.25f : 1);
			batch.draw(assets.blackR, r.dark*COLUMN, r.y, COLUMN, ROW);
		}
		batch.setColor(1,1,1,0.3f);
		for(int i = 1; i < 4; i++)
			batch.draw(assets.blackR, i*COLUMN - 1, 0, 2, 800);
		batch.setColor(1,1,1,1);
	}

	@Override
	protected void load(boolean load){
		assets.loadTileGame(load);
	}

	@Override
	protected void play(){
		// A score of 10 gives 320 px/s.
		float speed = SPEED + SPEED_GAIN*score;
		for(Row r : rows)
			r.y -= speed*delta;

		if(justTouched){
			// Columns are 120 wide: x 250 gives column 2.
			int column = (int)(x/COLUMN);
			Row lowest = lowest();
			for(int i = 0; i < rows.size; i++){
				Row r = rows.get(i);
				if(y < r.y || y >= r.y + ROW) continue;
				// A tap on a light cell of any row ends the game.
				if(column != r.dark){
					loadGameOver();
				}else if(r == lowest){
					r.tapped = true;
					addPoints(1);
					sound(assets.pongS);
				}
			}
		}

		// A row is added for each one removed, so rows never empties after start().
		Row bottom = rows.first();
		if(bottom.y + ROW < 0){
			if(!bottom.tapped){
				loadGameOver();
				return;
			}
			rows.removeIndex(0);
			// The new row sits right on top of the last, so there are always ROWS rows.
			addRow(rows.peek().y + ROW);
		}
	}

	@Override
	protected void start(){
		rows.clear();
		// The first row starts just above the bottom, the rest stacked above it.
		for(int i = 0; i < ROWS; i++)
			addRow(ROW + i*ROW);
	}

	class Row{
		float y;
		int dark;
		/**
		 * Set once the dark tile is tapped; a row leaving the bottom without it ends the game.
		 */
		boolean tapped;
	}
}
