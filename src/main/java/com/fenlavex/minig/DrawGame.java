/*
 * newFigure fills dots by rejection sampling and resets next. play advances next while the touch
 * is held within DOT_R of the next dot. drawPlay draws the joined segments, a line from the last
 * reached dot to the finger, and the numbered dots. play checks isTouched rather than a tap, so
 * dragging across the dots in order counts. Finishing a figure adds FIGURE_TIME and builds a new
 * figure at once, so play never indexes past dots.
 */
package com.fenlavex.minig;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

/**
 * A figure of 4 to 8 numbered dots; dragging through them in order draws the line. Each finished
 * figure adds time and brings a new one, until the timer runs out.
 */
public class DrawGame extends MiniGame {

	protected static final float TIME = 30, FIGURE_TIME = 5;
	/**
	 * A dot is reached within DOT_R of its centre; dots lie at least SPACING apart.
	 */
	protected static final float DOT_R = 30, SPACING = 100;

	Array<Vector2> dots = new Array<Vector2>();
	/**
	 * The index of the next dot to reach; the dots before it are joined.
	 */
	int next;

	DrawGame(RenderGame game){
		super(game, "draw");
	}

	private void drawLine(Vector2 a, float bx, float by){
		float h = assets.h(assets.drawLineR);
		float len = a.dst(bx, by);
		float angle = (float)Math.toDegrees(Math.atan2(by - a.y, bx - a.x));
		// An origin at the segment's left middle makes the rotation pivot on a, with the length
		// running toward b.
		batch.draw(assets.drawLineR, a.x, a.y - h/2, 0, h/2, len, h, 1, 1, angle);
	}

	private void newFigure(){
		dots.clear();
		next = 0;
		// 4 + nextInt(5) gives 4 to 8 dots, inside x 60 to 420 and y 120 to 620.
		int n = 4 + gen.nextInt(5);
		while(dots.size < n){
			Vector2 dot = new Vector2(60 + gen.nextFloat()*360, 120 + gen.nextFloat()*500);
			boolean free = true;
			for(int i = 0; i < dots.size; i++)
				if(dots.get(i).dst(dot) < SPACING) free = false;
			if(free) dots.add(dot);
		}
	}

	@Override
	protected Texture background(){
		return assets.drawBk;
	}

	@Override
	protected void drawPlay(){
		for(int i = 1; i < next; i++)
			drawLine(dots.get(i - 1), dots.get(i).x, dots.get(i).y);
		if(next > 0 && Gdx.input.isTouched())
			drawLine(dots.get(next - 1), x, y);

		float s = assets.w(assets.drawDotR);
		// The font is shared, so its scale and colour are set here and its colour is reset after.
		assets.font.getData().setScale(1);
		for(int i = 0; i < dots.size; i++){
			Vector2 d = dots.get(i);
			batch.setColor(1,1,1,i < next ? 0.5f : 1);
			batch.draw(assets.drawDotR, d.x - s/2, d.y - s/2, s, s);
			assets.font.setColor(0.1f, 0.1f, 0.1f, 1);
			assets.font.draw(batch, Integer.toString(i + 1), d.x - s/2, d.y + 8, s, Align.center, false);
		}
		assets.font.setColor(1,1,1,1);
		batch.setColor(1,1,1,1);
		drawTime();
	}

	@Override
	protected void load(boolean load){
		assets.loadDrawGame(load);
	}

	@Override
	protected void play(){
		if(Gdx.input.isTouched() && dots.get(next).dst(x, y) < DOT_R){
			next++;
			addPoints(1);
			sound(assets.mathS);
			if(next == dots.size){
				time += FIGURE_TIME;
				newFigure();
			}
		}
		countDown();
	}

	@Override
	protected void start(){
		time = TIME;
		newFigure();
	}
}
