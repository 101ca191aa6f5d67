/*
 * Draws a live audio visualization on a SurfaceView. The effect number (0 to 19) picks one of
 * twenty drawing styles, and mode and colorMode pick a dark or light palette. When the surface is
 * created, surfaceCreated marks the view running, builds and starts an AudioCapture with
 * sampleRate bins, fills frequencies once through fetchFrequencies, and hands the holder and this
 * view to a new RenderThread. surfaceDestroyed stops and releases the capture and joins that
 * thread. onDraw reads frequencies, and several effects keep per-frame state in last_screen,
 * lastLevel, trebleVisValue, avg and bars, so each running draw advances that state by one frame.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaRecorder;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * One instance owns the capture, the render thread and the state of every effect. Effects 10 to 18
 * all shift the same last_screen, so switching between them carries the previous effect's history
 * over.
 */
public class SpectrumView extends SurfaceView implements SurfaceHolder.Callback  {

	/**
	 * Latest spectrum from capture.getFrequencies. onDraw indexes bins 0 to sampleRate-1, so it
	 * must hold at least sampleRate values before the first running draw.
	 */
	public int[] frequencies;
	/**
	 * Peak-hold length in pixels for each row of effect 4, one slot per row, so its size must
	 * match effectsRes there (8).
	 */
	public int[] trebleVisValue = {0,0,0,0,0,0,0,0};
	
	/**
	 * Only 0 and 1 have a background branch in onDraw; any other value draws no background at all.
	 */
	public int mode = 0;
	// 0 -> dark background
	// 1 -> light background
	
	public int colorMode = 0;
	// 0 -> Blue, Cyan, Green
	// 1 -> Red, Orange, Yellow
	
	public boolean ready = false;
	/**
	 * Picks the branch in onDraw. Values 0 to 19 each have one, and any other value draws only the
	 * background. The default is the eight-row bar meter.
	 */
	public int effect = 4;
	
	/**
	 * Alpha of the dark background. Each effect writes its own value after the background is
	 * already painted, so a change takes effect on the next frame. Effect 13 never writes it and
	 * keeps whatever was last set (100 at start).
	 */
	public int alpha = 100;
	
	/**
	 * Read in surfaceCreated: MIC when true, DEFAULT otherwise. It only matters when a new capture
	 * is built.
	 */
	public boolean mic = true;
	
	public AudioCapture capture = null;
	
	/**
	 * History of frequencies[0] over the last 50 frames, newest at index 0. Several effects share it.
	 */
	public int[] last_screen = new int[50]; 
	
	/**
	 * Per-frame circle centres for effect 12, newest at index 0: [i][0] is x and [i][1] is y.
	 * -10000 marks a frame without a peak.
	 */
	public int[][] lastLevel = new int[50][2];
	
	/**
	 * Single Paint shared by every effect. Effects that switch it to STROKE set it back to FILL
	 * before leaving, because the strip and circle effects expect FILL.
	 */
	public Paint p = new Paint();
	
	/**
	 * Bin count requested from AudioCapture and iterated by the effects. Effect 8 hard-codes 512
	 * and effect 14 uses a step of 360/512 degrees, so both assume this stays 512.
	 */
	public int sampleRate = 512;
	
	/**
	 * Smoothed level for effect 11: it jumps up to any higher reading at once and otherwise falls
	 * by 0.3 per frame.
	 */
	public double avg = 0;
	
	public RenderThread mThread;
	
	/**
	 * Set by surfaceCreated. While it is false, fetchFrequencies leaves frequencies alone and no
	 * effect draws beyond the background.
	 */
	public boolean running = false;
	
	/**
	 * Depth of the bars history used by effect 19; bars is sized from it when the object is built.
	 */
	public int delay = 1;
	
	public int[][] bars = new int[delay][sampleRate];
	
	/**
	 * Only stores the settings and registers for surface callbacks. The capture and render thread
	 * are created later in surfaceCreated, and the capture is built from mic only when none exists
	 * yet.
	 */
	public SpectrumView(Context context, int style, int mode, int colorMode, boolean useMic)
	   {
	      super(context);
			
			this.mic = useMic;
			
			this.effect = style;
			this.mode = mode;
			this.colorMode = colorMode;
	    	
	      // Register our interest in hearing about changes to our surface.
	      SurfaceHolder holder = getHolder();
	      holder.addCallback(this);

	      holder = getHolder();
	     
	   }

	/**
	 * Polls the capture until getFrequencies returns without a NullPointerException, and blocks
	 * the caller until then. If running is false or capture is null, frequencies is left as it was. ready is
	 * cleared at the end so the next call fetches again.
	 */
	public void fetchFrequencies(){
		if(running){
			if(capture != null){
				// retry until the capture delivers data
				while(!ready){
					try{
						// Replaces frequencies with the returned array. A NullPointerException
						// anywhere in this call leaves ready false, so the loop spins without
						// pause until data arrives.
						frequencies = capture.getFrequencies(1,1);
						ready = true;
					}catch(NullPointerException e){
						
					}
				}
			}
		}
		ready = false;
	}

	@Override
	public void onDraw(Canvas c)
	   {
		// In mode 1 both layers are opaque, so the second fully replaces the first. In mode 0 both
		// use alpha, so with colorMode 1 the reddish layer stacks on top of the bluish one.
		if(mode == 0){
			c.drawARGB(alpha,0,4,20);
		}
		if(mode == 0 && colorMode == 1){
			c.drawARGB(alpha,20,4,0);
		}
		if(mode == 1){
			c.drawARGB(255,230,255,255);
		}
		if(mode == 1 && colorMode == 1){
			c.drawARGB(255,255,231,200);
		}
		
		if(effect == 0){
			alpha = 200;
			if(running==true){
	        	// Bin i becomes a horizontal strip, stacked from the bottom and centred across the
	        	// width, with half-width frequencies[i]*2*w. w = i/128+1 grows from 1 to about 5,
	        	// so higher bins are stretched. Strip height is the integer height/sampleRate,
	        	// e.g. 1 pixel on a 1000-pixel view.
	        	for(int i=0;i<sampleRate;i++){
	        		if(colorMode == 0){
	        			// i/2 runs from 0 to 255 over 512 bins. Colour therefore goes from cyan at
	        			// bin 0 to yellow at bin 511 in colorMode 0, and from red to yellow in
	        			// colorMode 1.
	        			p.setColor(Color.argb(255, i/2,255, 255-i/2));
	        		}
	        		if(colorMode == 1){
		        		p.setColor(Color.argb(255,255, i/2, 0));
		        	}
	        		
	        		double w = 1.0;
        			w = i / (double)(sampleRate/4) + 1;
	        		
	        		Log.e("freguencydata",String.valueOf(frequencies[i]));
	        		
	        		c.drawRect(c.getWidth()/2+(int)((double)frequencies[i]*2*w),
	        				c.getHeight() - c.getHeight() * i / sampleRate,
		        				c.getWidth()/2-(int)((double)frequencies[i]*2*w),
		        				c.getHeight()-(c.getHeight()*i/sampleRate+c.getHeight()/sampleRate),
		        				p);
	        	}	
			}
		}
       
        if(effect == 1){
        	alpha = 200;
        	
        	if(running==true){
	        	for(int i=0;i<sampleRate;i++){
	        		
	        		if(colorMode == 0){
	        			p.setColor(Color.argb(255, i/2,255, 255-i/2));
	        		}
	        		if(colorMode == 1){
	        			p.setColor(Color.argb(255,255, i/2, 0));
		        	}
	        		
	        		// One circle per bin, centred horizontally and stacked from the bottom, with
	        		// radius frequencies[i]*(1+i/50). For example, a value of 10 at bin 100 gives
	        		// radius 30.
	        		c.drawCircle(c.getWidth()/2,c.getHeight() - c.getHeight()*i/sampleRate, (int)((double)frequencies[i]*(1+i/50D)), p);
	        	}
        	}
        }
        
        if(effect == 2){
        	alpha = 50;
        	
        	if(running==true){
	        	for(int i=0;i<sampleRate;i++){
	        		
	        		if(colorMode == 0){
	        			p.setColor(Color.argb(255, i/2,255, 255-i/2));
	        		}
	        		if(colorMode == 1){
	        			p.setColor(Color.argb(255,255, i/2, 0));
		        	}
	        		
	        		double w = 1.0;
        			// Here w = i/16+1, so higher bins are pushed far to the right. A value of 5 at
        			// bin 160 gives w = 11 and an offset of 5*2*11+11 = 121 pixels from centre.
        			// Each bin draws only a 10-pixel-wide tick there, not a full bar.
        			w = i / (double)(sampleRate/32) + 1;
	        		
	        		c.drawRect(c.getWidth()/2+(int)((double)frequencies[i]*2*w+w),
	        				c.getHeight()-(c.getHeight()*i/sampleRate),
	        				c.getWidth()/2+(int)((double)frequencies[i]*2*w+w)-10,
	        				c.getHeight()-(c.getHeight()*i/sampleRate+c.getHeight()/sampleRate)-1,
	        				p);
	        	}
        	}
        }
        
        if(effect == 3){
        	alpha = 100;
        	
        	if(running==true){
	        	for(int i=0;i<sampleRate;i++){
	        		
	        		double w = 1.0;
        			// w only ranges from 1 to about 1.2 and scales the strip's alpha, not its
        			// size. A value of 10 at bin 0 gives alpha 50, while every strip spans the
        			// full width.
        			w = i / (double)(sampleRate) / 5 + 1;
	        		
	        		if(colorMode == 0){
	        			p.setColor(Color.argb((int)Math.abs(5*w*frequencies[i]), i/2,255, 255-i/2));
	        		}
	        		if(colorMode == 1){
	        			p.setColor(Color.argb((int)Math.abs(5*w*frequencies[i]), 255, i/2, 0));
		        	}
	        		
	        		// Using (i+1)*height/sampleRate for the other edge makes neighbouring strips
	        		// meet exactly even when the height is not a multiple of 512.
	        		c.drawRect(0,
	        				c.getHeight() - c.getHeight() * i / sampleRate,
		        				c.getWidth(),
		        				c.getHeight()-(c.getHeight()*(i+1)/sampleRate),
		        				p);
	        	}
        	}
        }
        
        // Eight horizontal bars stacked from the bottom and growing leftward from the right edge.
        // Each bar covers a block of sampleRate/8 = 64 bins and shows that block's largest
        // absolute value.
        if(effect == 4){
        	alpha = 255;
        	int decreaseSpeed = 6;
        	int effectsRes = 8;
        	int pixelSize = 12;
        	int barPadding = 10;
        	
        	double rowHeight;
        	// The division is done in integers before the conversion. A 1000-pixel view gives rows
        	// of 125; a 1001-pixel view also gives 125 and leaves the remainder at the top
        	// uncovered.
        	rowHeight = c.getHeight() / effectsRes;
        	
        	int screen = 0;
        	int highestVal = 0;
        	
        	int length = 0;
        	
        	int h = 0;
        	
        	if(running==true){
	        	for(h=0;h<effectsRes;h++){
	        		
	        		screen = sampleRate/effectsRes * h;
	        		
		        	highestVal = 0;
		        	
		        	for(int i=screen;i<sampleRate/effectsRes*h + sampleRate/effectsRes;i++){
		        		if(Math.abs(frequencies[i]) > highestVal){
		        			highestVal = Math.abs(frequencies[i]);
		        		}
		        	}
		        	
		        	// Row 0 holds the lowest 64 bins, and its peak is quartered so it is scaled
		        	// down relative to the other rows.
		        	if( h == 0 ){
		        		highestVal = highestVal / 4;
		        	}
		        	
		        	if(colorMode == 0){
		        		p.setColor(Color.argb(255,0, 255, 255-32*h));
		        	}
		        	
		        	if(colorMode == 1){
		        		p.setColor(Color.argb(255,255, 255-32*h, 0));
		        	}
		        	
		        	// Each unit becomes 12 pixels, e.g. a peak of 20 gives a 240-pixel bar. The
		        	// cap of width-10 leaves room for the 10-pixel peak marker.
		        	length = highestVal*pixelSize;
		        	
		        	if(length > c.getWidth() - barPadding){
		        		length = c.getWidth() - barPadding;
		        	}
		        	
		        	c.drawRect(c.getWidth()-length,
	        				c.getHeight()-(int)(rowHeight*h+rowHeight-1),
	        				c.getWidth(),
	        				c.getHeight()-(int)(rowHeight*h),
	        				p);
		        	
		        	// peak marker jumps up with the bar and falls back slowly
		        	if(trebleVisValue[h]<length){
		        		trebleVisValue[h] = length;
		        	}
		        	
		        	c.drawRect(c.getWidth()-barPadding-trebleVisValue[h],
	        				c.getHeight()-(int)(rowHeight*h+rowHeight-1),
	        				c.getWidth()-trebleVisValue[h],
	        				c.getHeight()-(int)(rowHeight*h),
	        				p);
		        	
		        	// The marker slides back 6 pixels per frame, so a 240-pixel peak reaches 0
		        	// after 40 frames. A length not divisible by 6 stops a little below zero, e.g.
		        	// 244 ends at -2.
		        	if(trebleVisValue[h] > 0){
		        		trebleVisValue[h] -= decreaseSpeed;
		        	}
	        	}
	        	
        	}
        	
        }
        
        if(effect == 5){
        	alpha = 255;
        	if(running==true){
	        	for(int i=0;i<sampleRate;i++){
	        		
	        		if(colorMode == 0){
	        			p.setColor(Color.argb(255, i/2,255, 255-i/2));
	        		}
	        		if(colorMode == 1){
	        			p.setColor(Color.argb(255,255, i/2, 0));
		        	}
	        		
	        		// Same strips as effect 0, but with a fixed half-width of frequencies[i]*2, so
	        		// every bin shares one scale.
	        		c.drawRect(c.getWidth()/2+(int)((double)frequencies[i]*2),
	        				c.getHeight() - c.getHeight() * i / sampleRate,
		        				c.getWidth()/2-(int)((double)frequencies[i]*2),
		        				c.getHeight()-(c.getHeight()*i/sampleRate+c.getHeight()/sampleRate),
		        				p);
	        		
	        	}
        	}
        }
        
        if(effect == 6){
        	alpha = 255;
        	if(running==true){
	        	for(int i=0;i<sampleRate;i++){
	        		
	        		if(colorMode == 0){
	        			p.setColor(Color.argb(255, i/2,255, 255-i/2));
	        		}
	        		if(colorMode == 1){
	        			p.setColor(Color.argb(255,255, i/2, 0));
		        	}
	        		
	        		// Spiral: bin i sits at angle 0.25*i radians and radius frequencies[i]*2
	        		// around the centre and is joined to bin i+1. The last bin has no successor,
	        		// so it is skipped.
	        		if(i<sampleRate-1){
	        			c.drawLine((int)(c.getWidth()/2+Math.cos(0.25*i)*((double)frequencies[i]*2)),
		        					(int)(c.getHeight()/2+Math.sin(0.25*i)*((double)frequencies[i]*2)),
		        					(int)(c.getWidth()/2+Math.cos(0.25*(i+1))*((double)frequencies[i+1]*2)),
		        					(int)(c.getHeight()/2+Math.sin(0.25*(i+1))*((double)frequencies[i+1]*2)),
		        					p);
		        		
	        		}
	        	}
        	}
        }
        
        if(effect == 7){
        	alpha = 255;
        	if(running==true){
        		int cycle = 255;
	        	for(int i=0;i<sampleRate;i++){
	        		
	        		if(colorMode == 0){
	        			p.setColor(Color.argb(255, i/2,255, 255-i/2));
	        		}
	        		if(colorMode == 1){
	        			p.setColor(Color.argb(255,255, i/2, 0));
		        	}
	        		
	        		int cycleIndex = 0;
	        		
	        		// Bins below 255 pair with the next bin; later bins pair with bin 0. Those
	        		// later lines run between their own radius and bin 0's radius along their own
	        		// angle.
	        		if(i < cycle){
	        			cycleIndex = i + 1;
	        		}else{
	        			cycleIndex = 0;
	        		}
	        		
	        		// both ends of the line share the same angle (in radians)
	        		double angle = i * 1.40625;
	        		c.drawLine((int)(c.getWidth()/2+Math.cos(angle)*((double)frequencies[i]*2)),
		        				(int)(c.getHeight()/2+Math.sin(angle)*((double)frequencies[i]*2)),
		        				(int)(c.getWidth()/2+Math.cos(angle)* ((double)frequencies[cycleIndex]*2)),
		        				(int)(c.getHeight()/2+Math.sin(angle) *((double)frequencies[cycleIndex]*2)),
		        				p);
	        	}
        	}
        }
        if(effect == 8){
  
        	alpha = 255;
        	if(running==true){
        		double cycle = 512;
        		int multiplier = 4;
	        	for(int i=0;i<sampleRate;i++){
	        		
	        		if(colorMode == 0){
	        			p.setColor(Color.argb(255, i/2,255, 255-i/2));
	        		}
	        		if(colorMode == 1){
	        			p.setColor(Color.argb(255,255, i/2, 0));
		        	}
	        		
	        		// cycle fixes the step at 360/512 = 0.703125 degrees, so the 511 drawn
	        		// segments close nearly a full circle, and bin 511 draws nothing. The radius
	        		// is 4 times the absolute value, so negative values still point outward.
	        		if(i < cycle-1){
	        			int cycleIndex = i + 1;
		        		
		        		double add1 = 360/cycle*i;
		        		double add2 = 360/cycle*(i+1);
		        		c.drawLine((int)(c.getWidth()/2+Math.cos(Math.toRadians(add1))*multiplier*(Math.abs((double)frequencies[i]))),
		        					(int)(c.getHeight()/2+Math.sin(Math.toRadians(add1))*multiplier*(Math.abs((double)frequencies[i]))),
			        				(int)(c.getWidth()/2+Math.cos(Math.toRadians(add2))*multiplier* (Math.abs((double)frequencies[cycleIndex]))),
			        				(int)(c.getHeight()/2+Math.sin(Math.toRadians(add2)) * multiplier * (Math.abs((double)frequencies[cycleIndex]))),
			        				p);
	        		}
	        	}
        	}
        }
        
        if(effect == 9){
        	alpha = 255;
        	if(running==true){
        		int cycle = sampleRate;
        		
	        	for(int i=0;i<cycle+2;i++){
	        		
	        		if(colorMode == 0){
	        			p.setColor(Color.argb(255, i/2,255, 255-i/2));
	        		}
	        		if(colorMode == 1){
	        			p.setColor(Color.argb(255,255, i/2, 0));
		        	}
	        		
	        		int cycleIndex = 0;
	        		
	        		// The loop runs to sampleRate+2 only for the angle step (360/514 degrees per
	        		// bin) and draws just bins below sampleRate. Bins from sampleRate-3 on link
	        		// back to bin 0, closing the ring. The radius is value+150, so silence draws a
	        		// 150-pixel circle.
	        		if(i < cycle-3){
	        			cycleIndex = i + 1;
	        		}else{
	        			cycleIndex = 0;
	        		}
	        		
	        		double add1 = 90 + i * (360/(double)(cycle+2));
	        		double add2 = 90 + cycleIndex * (360/(double)(cycle+2));
	        		
	        		double _add1 = Math.cos(Math.toRadians(add1));
	        		double _add2 = Math.sin(Math.toRadians(add1));
	        		double _add3 = Math.cos(Math.toRadians(add2));
	        		double _add4 = Math.sin(Math.toRadians(add2));
	        		if(i<cycle){
	        			c.drawLine((int)(c.getWidth()/2+_add1*(double)(frequencies[i]+150)),
			        			(int)(c.getHeight()/2+_add2*(double)(frequencies[i]+150)),
			        			(int)(c.getWidth()/2+_add3*(double)(frequencies[cycleIndex]+150)),
			        			(int)(c.getHeight()/2+_add4*(double)(frequencies[cycleIndex]+150)),
			        			p);
	        		}
	        	}
        	}
        }
        
        if(effect == 10){
        	alpha = 255;
        	if(running == true){
        		int size = 50;
        		
        		// shift the history by one and store the newest value in front
        		int last_screen_2[] = new int[size];
        		
        		// The copy is needed because the shift writes in ascending order. Shifting in
        		// place would spread the newest value over every slot.
        		for(int i=0;i<size;i++){
        			last_screen_2[i]=last_screen[i];
        		}
        		last_screen[0] = frequencies[0];
        		for(int i=1;i<size;i++){
        			last_screen[i] = last_screen_2[i-1];
        		}
        		// Each history entry gives four lines, two horizontal and two vertical, at
        		// 10+i*height/100 from the centre, so older frames sit further out. For a
        		// 1000-pixel height the oldest sits 500 pixels out. Alpha is twice the stored
        		// magnitude.
        		for(int i=0; i<size; i++){
        			if(colorMode==0){
        				p.setColor(Color.argb(Math.abs(last_screen[i]*2),i*5, 255, 255-i*5));
        			}
        			if(colorMode==1){
        				p.setColor(Color.argb(Math.abs(last_screen[i]*2),255, i*5, 0));
        			}
        			
        			double offset = i*(c.getHeight()/2/50.0);
        			c.drawLine(0,(int)(c.getHeight()/2 + 10 + offset),c.getWidth(),(int)(c.getHeight()/2 + 10 + offset),p);
        			c.drawLine(0,(int)(c.getHeight()/2 - 10 - offset),c.getWidth(),(int)(c.getHeight()/2 - 10 - offset),p);
        			c.drawLine((int)(c.getWidth()/2 + 10 + offset),0,(int)(c.getWidth()/2 + 10 + offset),c.getHeight(),p);
        			c.drawLine((int)(c.getWidth()/2 - 10 - offset),0,(int)(c.getWidth()/2 - 10 - offset),c.getHeight(),p);
        			
        		}
        	}
        }
        
        if(effect == 11){
        	p.setStyle(Paint.Style.STROKE);
        	
        	// Stroke is the ring spacing minus 5, e.g. 30-5 = 25 pixels on a 1000-pixel view,
        	// which leaves gaps between rings.
        	p.setStrokeWidth(((int)(c.getHeight()*1.5/50))-5);
        	alpha = 150;
        	if(running==true){
        		int max = 0;
        		
        		for(int i = 0;i<sampleRate;i++){
        			max += Math.abs(frequencies[i]);
        		}
        		// max ends as the mean absolute bin value halved. For example, a bin sum of 10240
        		// gives 10240/512/2 = 10.
        		max = max/sampleRate/2;
        		
        		if(avg<max){
        			avg = max;
        		}else{
        			if(avg>0){
        				avg-=0.3;
        			}
        		}
        		
        		int[] last_screen_2 = new int[50];
        		for(int i=0;i<50;i++){
        			last_screen_2[i] = last_screen[i];
        		}
        		
        		last_screen[0] = frequencies[0];
        		
        		for(int i=1;i<50;i++){
        			last_screen[i] = last_screen_2[i-1];
        		}
        		// Ring i is coloured only while avg exceeds i, so avg 10.2 lights rings 0 to 10
        		// and the rest are drawn fully transparent. Rings are centred on the bottom-right
        		// corner, 30 pixels apart on a 1000-pixel view, with newer history on the inner
        		// rings.
        		for(int i=0;i<50;i++){
        			if(avg>i){
        				if(colorMode==0){
        					p.setColor(Color.argb(Math.abs(last_screen[i])*5,i*5, (255), ((255)-i*5)));
    	        		}
    	        		if(colorMode==1){
    	    	        	p.setColor(Color.argb(Math.abs(last_screen[i])*5,255, i*5, 0));
    	        		}
	        		}else{
	        			p.setColor(Color.argb(0,0,0,0));
	        		}
        			
	        		c.drawCircle(c.getWidth(),c.getHeight(), (float)(i*(c.getHeight()*1.5/50)), p);
        		}
        	}
        	p.setStyle(Paint.Style.FILL);
        }
        
        if(effect == 12){
        	p.setStyle(Paint.Style.STROKE);
        	
        	p.setStrokeWidth(10);
        	alpha = 200;
        	if(running==true){
        		int[] last_screen_2 = new int[50];
        		for(int i=0;i<50;i++){
        			last_screen_2[i] = last_screen[i];
        		}
        		last_screen[0] = frequencies[0];
        		for(int i=1;i<50;i++){
        			last_screen[i] = last_screen_2[i-1];
        		}
        		
        		// lastLevel is shifted through a copy like last_screen, so each position keeps the
        		// same index as the value from the frame that spawned it.
        		int[][] lastLevel_2 = new int[50][2];
        		for(int i=0;i<50;i++){
        			lastLevel_2[i][0] = lastLevel[i][0];
        			lastLevel_2[i][1] = lastLevel[i][1];
        		}
        		// a peak spawns a circle at a random spot, otherwise it is placed off screen
        		if(Math.abs(frequencies[0]) > Math.abs(last_screen[1])+20){
        			// After the shift above, last_screen[1] and [2] hold the previous two frames,
        			// so a spawn needs a jump of more than 20 in magnitude over both.
        			if(Math.abs(frequencies[0]) > Math.abs(last_screen[2])+20){
		        		lastLevel[0][0] = (int)(Math.random()*c.getWidth());
		        		lastLevel[0][1] = (int)(Math.random()*c.getHeight());
        			}else{
        				lastLevel[0][0] = -10000;
		        		lastLevel[0][1] = -10000;
        			}
        		}else{
        			lastLevel[0][0] = -10000;
	        		lastLevel[0][1] = -10000;
        		}
        		
        		for(int i=1;i<50;i++){
        			lastLevel[i][0] = lastLevel_2[i-1][0];
        			lastLevel[i][1] = lastLevel_2[i-1][1];
        		}
        		
        		for(int i=0;i<50;i++){
        			// Alpha fades with age: four times the stored magnitude minus 5 per frame of
        			// age, floored at 0. Meanwhile the radius grows with age to just under half
        			// the height.
        			int o = (Math.abs(last_screen[i]*4) - i*5);
        			if(o<0){
        				o = 0;
        			}
        			if(colorMode==0){
	        			p.setColor(Color.argb(o,i*5, 255, 255-i*5));
	        		}
	        		if(colorMode==1){
	        	        	p.setColor(Color.argb(o,255, i*5, 0));
	        		}
        			
        			int x = lastLevel[i][0];
	        		int y = lastLevel[i][1];
	        		float r = (float)(i*(c.getHeight()/2/50.0)); 
	        		c.drawCircle(x,y, r, p);
        		}
        	}
        	p.setStyle(Paint.Style.FILL);
        }
        
        // This effect never sets alpha, so the background keeps the value the previous effect
        // left.
        if(effect == 13){
        	p.setStyle(Paint.Style.STROKE);
        	
        	p.setStrokeWidth(3);
        	if(running==true){
        		int[] last_screen_2 = new int[50];
        		for(int i=0;i<50;i++){
        			last_screen_2[i] = last_screen[i];
        		}
        		last_screen[0] = frequencies[0];
        		for(int i=1;i<50;i++){
        			last_screen[i] = last_screen_2[i-1];
        		}
        		
        		for(int i=0;i<50;i++){
        			if(colorMode==0){
	        			p.setColor(Color.argb(Math.abs(last_screen[i]*4),i*5, 255, 255-i*5));
	        		}
	        		if(colorMode==1){
	        	        	p.setColor(Color.argb(Math.abs(last_screen[i]*4),255, i*5, 0));
	        		}
        			
        			// j counts down from 50, so the newest value draws the outermost square and
        			// older frames shrink inward. On a 1000-pixel view a = j*j/50*height/100+1
        			// gives 501 at i=0 and 126 at i=25.
        			int j = 50 - i;
        			// half the side length of the square
        			double a = j/50.0*j*(c.getHeight()/2/50.0)+1;
        			c.drawLine((int)(c.getWidth()/2+a),(int)(c.getHeight()/2+a),(int)(c.getWidth()/2-a),(int)(c.getHeight()/2+a), p);
        			c.drawLine((int)(c.getWidth()/2+a),(int)(c.getHeight()/2-a),(int)(c.getWidth()/2-a),(int)(c.getHeight()/2-a), p);
        			c.drawLine((int)(c.getWidth()/2+a),(int)(c.getHeight()/2-a),(int)(c.getWidth()/2+a),(int)(c.getHeight()/2+a+1), p);
        			c.drawLine((int)(c.getWidth()/2-a),(int)(c.getHeight()/2-a),(int)(c.getWidth()/2-a),(int)(c.getHeight()/2+a), p);
        			
        		}
        	}
        	p.setStyle(Paint.Style.FILL);
        }
        
        if(effect == 14){
        	alpha = 255;
        	if(running==true){
	        	
	        	for(int i=0;i<sampleRate;i++){
	        		if(colorMode==0){
	        			p.setColor(Color.argb(255-i/2, i/2, 255, 255-i/2));
	        		}
	        		if(colorMode==1){
	        			p.setColor(Color.argb(255-i/2, 255, i/2, 0));
	        		}
	        		
	        		int cycleIndex = 0;
	        		
	        		if(i < sampleRate-1){
	        			cycleIndex = i + 1;
	        		}else{
	        			cycleIndex = 0;
	        		}
	        		
	        		int add1;
	        		int add2;
	        		
	        		add1 = frequencies[i]+c.getHeight()/4;
	        		add2 = frequencies[cycleIndex]+c.getHeight()/4;
	        		
	        		double one = (90 + i*0.703125);
	        		double two = (90 + cycleIndex*0.703125);
	        		double add3 = Math.cos(Math.toRadians(one));
	        		double add4 = Math.sin(Math.toRadians(one));
	        		double add5 = Math.cos(Math.toRadians(two));
	        		double add6 = Math.sin(Math.toRadians(two));
	        		
	        		if(i==0){
	        			c.drawLine((int)(c.getWidth()/2+add3*add1),
		        				(int)(c.getHeight()/2-c.getHeight()/4+add4*add1),
		        				(int)(c.getWidth()/2-add3*add1),
		        				(int)(c.getHeight()/2+c.getHeight()/4-add4*add1),
		        				p);
	        		}
	        		
	        		c.drawLine((int)(c.getWidth()/2+add3*add1),
			        				(int)(c.getHeight()/2-c.getHeight()/4+add4*add1),
			        				(int)(c.getWidth()/2+add5*add2),
			        				(int)(c.getHeight()/2-c.getHeight()/4+add6*add2),
			        				p);
	        		
	        		// mirrored half
		        	c.drawLine((int)(c.getWidth()/2-add3*add1),
		        				(int)(c.getHeight()/2+c.getHeight()/4-add4*add1),
		        				(int)(c.getWidth()/2-add5*add2),
		        				(int)(c.getHeight()/2+c.getHeight()/4-add6*add2),
		        				p);
	        		
	        	}
        	}
        }
        if(effect == 15){
        	alpha = 255;
        	p.setStyle(Paint.Style.STROKE);
        	p.setStrokeWidth(3);
        	if(running==true){
        		int[] last_screen_2 = new int[50];
        		for(int i=0;i<50;i++){
        			last_screen_2[i] = last_screen[i];
        		}
        		last_screen[0] = frequencies[0];
        		for(int i=1;i<50;i++){
        			last_screen[i] = last_screen_2[i-1];
        		}
        		
        		for(int i=0;i<50;i++){
        			if(colorMode==0){
	        			p.setColor(Color.argb(Math.abs(last_screen[i]*4),i*5, 255, 255-i*5));
	        		}
	        		if(colorMode==1){
	        	        	p.setColor(Color.argb(Math.abs(last_screen[i]*4),255, i*5, 0));
	        		}
        			
        			// Here the square grows with age: on a 1000-pixel view the newest is about 1
        			// pixel and the oldest about 577. Canvas.rotate composes with the current
        			// matrix, so square i is drawn turned by 3*i degrees, 147 for the oldest.
        			double a = i/50.0*i*(c.getHeight()*0.6/50)+1;
        			c.drawLine((int)(c.getWidth()/2+a),(int)(c.getHeight()/2+a),(int)(c.getWidth()/2-a),(int)(c.getHeight()/2+a), p);
        			c.drawLine((int)(c.getWidth()/2+a),(int)(c.getHeight()/2-a),(int)(c.getWidth()/2-a),(int)(c.getHeight()/2-a), p);
        			c.drawLine((int)(c.getWidth()/2+a),(int)(c.getHeight()/2-a),(int)(c.getWidth()/2+a),(int)(c.getHeight()/2+a+1), p);
        			c.drawLine((int)(c.getWidth()/2-a),(int)(c.getHeight()/2-a),(int)(c.getWidth()/2-a),(int)(c.getHeight()/2+a), p);
        			
        			// each further square is turned a bit more
        			c.rotate(3, c.getWidth()/2, c.getHeight()/2);
        		}
        	}
        	p.setStyle(Paint.Style.FILL);
        }
        
        if(effect == 16){
        	alpha = 255;
        	p.setStyle(Paint.Style.STROKE);
        	p.setStrokeWidth(4);
        	if(running==true){
        		int[] last_screen_2 = new int[50];
        		for(int i=0;i<50;i++){
        			last_screen_2[i] = last_screen[i];
        		}
        		last_screen[0] = frequencies[0];
        		for(int i=1;i<50;i++){
        			last_screen[i] = last_screen_2[i-1];
        		}
        		
        		for(int i=0;i<50;i++){
        			if(colorMode==0){
	        			p.setColor(Color.argb(Math.abs(last_screen[i]*4),i*5, 255, 255-i*5));
	        		}
	        		if(colorMode==1){
	        	        	p.setColor(Color.argb(Math.abs(last_screen[i]*4),255, i*5, 0));
	        		}
        			
        			// Lines rise from the bottom, and their spacing widens with age. The newest
        			// hugs the bottom edge and the oldest sits about 0.96 of the height up.
        			double a = i/50.0*i*(c.getHeight()/50.0)+1;
        			c.drawLine(0, (int)(c.getHeight()-a), c.getWidth(), (int)(c.getHeight()-a), p);
        			
        		}
        	}
        	p.setStyle(Paint.Style.FILL);
        }
        
        if(effect == 17){
        	alpha = 255;
        	p.setStyle(Paint.Style.STROKE);
        	// Stroke width equals the line spacing of height/50, so the 50 lines form touching
        	// bands from the bottom up, newest at the bottom.
        	p.setStrokeWidth(c.getHeight()/50);
        	if(running==true){
        		int[] last_screen_2 = new int[50];
        		for(int i=0;i<50;i++){
        			last_screen_2[i] = last_screen[i];
        		}
        		last_screen[0] = frequencies[0];
        		for(int i=1;i<50;i++){
        			last_screen[i] = last_screen_2[i-1];
        		}
        		
        		for(int i=0;i<50;i++){
        			if(colorMode==0){
	        			p.setColor(Color.argb(Math.abs(last_screen[i]*4),i*5, 255, 255-i*5));
	        		}
	        		if(colorMode==1){
	        	        	p.setColor(Color.argb(Math.abs(last_screen[i]*4),255, i*5, 0));
	        		}
        			
        			double a = i*(c.getHeight()/50.0);
        			c.drawLine(0, (int)(c.getHeight()-a), c.getWidth(), (int)(c.getHeight()-a), p);
        			
        		}
        	}
        	p.setStyle(Paint.Style.FILL);
        }
        
        if(effect == 18){
        	alpha = 150;
        	p.setStyle(Paint.Style.STROKE);
        	p.setStrokeWidth(3);
        	if(running==true){
        		
        		int[] last_screen_2 = new int[50];
        		for(int i=0;i<50;i++){
        			last_screen_2[i] = last_screen[i];
        		}
        		last_screen[0] = frequencies[0];
        		// This check runs before the shift, so last_screen[1] and [2] still hold values
        		// from two and three frames back. A jump of more than 15 over both stores 0, and
        		// that cell is drawn fully transparent.
        		if(Math.abs(frequencies[0]) > Math.abs(last_screen[1])+15){
        			if(Math.abs(frequencies[0]) > Math.abs(last_screen[2])+15){
        				last_screen[0] = 0;
        			}
        		}
        		
        		for(int i=1;i<50;i++){
        			last_screen[i] = last_screen_2[i-1];
        		}
        		
        		// 10 x 5 grid of circles
        		for(int i=0;i<50;i++){
        			int o = (Math.abs(last_screen[i]*4));
        			if(o<0){
        				o = 0;
        			}
        			if(colorMode==0){
	        			p.setColor(Color.argb(o,i*5, 255, 255-i*5));
	        		}
	        		if(colorMode==1){
	        	        	p.setColor(Color.argb(o,255, i*5, 0));
	        		}
        			
        			// Cell i sits in column i/10 and row i%10, with a cell pitch of 2*width/10.
        			// Five columns span the width, and the ten rows need twice the width in
        			// height. The radius is width/10-5.
        			int size = c.getWidth()/10;
        			int x = 0;
	        		int y = 0;
	        		int h = i%10;
	        		int w = i/10;
	        		float r = size - 5; 
	        		c.drawCircle(x+w*2*size+size,y+size*h*2+size, r, p);
        		}
        	}
        	p.setStyle(Paint.Style.FILL);
        }
        
        if(effect == 19){
	        
	        p.setStyle(Paint.Style.STROKE);
	        p.setStrokeWidth(2);
	        alpha = 255;
	        if(running==true){
	        	
	        	int[][] bars_2 = new int[delay][sampleRate];
        		for(int i=0;i<delay;i++){
        			bars_2[i] = bars[i];
        		}
        		// Stores the reference to frequencies, not a copy. bars is sized from delay when the object
        		// is built, so delay must not be raised later.
        		bars[0] = frequencies;
        		for(int i=1;i<delay;i++){
        			bars[i] = bars_2[i-1];
        		}
	        	
	        	for(int i=0;i<sampleRate;i++){
	        		if(colorMode==0){
	        			p.setColor(Color.argb(255, i/2, 255, 255-i/2));
	        		}
	        		if(colorMode==1){
	        			p.setColor(Color.argb(255, 255, i/2, 0));
	        		}
	        		
	        		int cycleIndex = 0;
	        		
	        		if(i < sampleRate-1){
	        			cycleIndex = i + 1;
	        		}else{
	        			cycleIndex = 0;
	        		}
	        		
	        		// x is the centre plus the raw bin value, and y runs down from the top, one
	        		// step of height/512 per bin. The last segment joins bin 511 to bin 0's value
	        		// at the bottom edge.
	        		float x1 = c.getWidth()/2+bars[0][i];
	        		float y1 = (float)(i*(c.getHeight()/(double)sampleRate));
	        		float x2 = c.getWidth()/2 + bars[0][cycleIndex];
	        		float y2 = (float)((i+1)*(c.getHeight()/(double)sampleRate));
	        		
	        		c.drawLine(x1, y1, x2, y2, p);
	        	}
	        }
	        p.setStyle(Paint.Style.FILL);
        }
   }
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) 
	{    
	   // Returns true for every event, so the view keeps receiving the rest of each gesture.
	   final int action = ev.getAction();

	   switch (action) 
	   {
	      case MotionEvent.ACTION_DOWN: 
	      {
	         final float dX = ev.getX();
	         final float dY = ev.getY();
	         break;
	      }
	
	      case MotionEvent.ACTION_MOVE:
	      {
	         float dX = ev.getX();
	         float dY = ev.getY();
	         
	         break;
	      }
	   }
	
	   return(true);
	}

	/**
	 * Every effect reads c.getWidth() and c.getHeight() on each draw, so no size is cached that
	 * would need updating here.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
		
	}

	@Override
	public void surfaceCreated(SurfaceHolder arg0) {
		running = true;
		
		if(capture==null){
			int device;
			if(mic){
				device = MediaRecorder.AudioSource.MIC;
			}else{
				device = MediaRecorder.AudioSource.DEFAULT;
			}
			// The capture is built once and reused while it is set. It delivers sampleRate bins,
			// which every effect indexes.
			capture=new AudioCapture(device,sampleRate,0);
		}
		capture.start();
		// running must already be true here, or fetchFrequencies returns without filling frequencies and
		// the first draw would index a null array. frequencies is filled before the render thread starts.
		fetchFrequencies();
		
		// setRunning(true) is called before start, so the thread's flag is already set when it
		// begins.
		mThread = new RenderThread(getHolder(), this);
		mThread.setRunning(true);
		mThread.start();
		
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder arg0) {
		// capture is nulled so that the next surfaceCreated builds a fresh capture.
		if(capture != null){
			capture.stop();
			capture.release();
			capture = null;
		}
		// join blocks the calling thread until the render thread returns. An interrupt ends the
		// wait early and is ignored.
		try{
			mThread.setRunning(false);
			mThread.join();
		}catch(InterruptedException ie){
			
		}
	}
	
	public void reset(){
	}

}
