/*
 * Shows a loading text while update() builds the next mini-game screen, one step per call.
 * GameUtil.frameRate picks the source of the game name: 3 reads it from menuLabels at count and
 * loads a script from /Script, 13 reads it through scoreTable at a level row and loads from a
 * /levelN folder. Each run clears midlet.screen, resets the jump flags, wraps the new game in a
 * HudPanel, runs a garbage collection, then sets frameRate to 12 and asks the midlet to show that
 * game's help. hideNotify() and keyPressed() pause and resume through the shared canvas, saving
 * the state in between.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import lau.main.Midlet;
import lau.main.GameCanvas;
import lau.main.Screen;

public final class LoadingScreen implements Screen {
   /**
    * 0 shows the loading text and runs the step sequence; 1 is the paused state entered by
    * hideNotify().
    */
   private int state = 0;
   /**
    * State saved by hideNotify() when pausing and restored by keyPressed().
    */
   private int intermediateState = 0;
   /**
    * Position in the loading sequence: 0 through 7, then 10, then back to 0 once the help is
    * shown.
    */
   private int step = 0;
   private Midlet midlet;

   public LoadingScreen(Midlet midlet) {
      this.midlet = midlet;
      // menuLabels is shared through GameUtil; update() compares its entries with game names to
      // choose which screen and script to load.
      GameUtil.menuLabels = ResourceLines.readLines("/order.txt");
      this.state = 0;
   }

   public final void paint(Graphics g) {
      switch(this.state) {
      case 0:
         // Fills the whole screen black, then draws white text 10 pixels above the middle; anchor
         // 17 is HCENTER|TOP, so the text is centred horizontally on that point.
         g.setColor(0);
         g.setClip(0, 0, GameUtil.screenWidth, GameUtil.screenHeight);
         g.fillRect(0, 0, GameUtil.screenWidth, GameUtil.screenHeight);
         g.setColor(16777215);
         g.drawString("加载中...", GameUtil.screenWidth >> 1, (GameUtil.screenHeight >> 1) - 10, 17);
         return;
      case 1:
         // The paused state draws the canvas's pause overlay instead of the loading text.
         GameCanvas.drawPauseOverlay(g);
      default:
      }
   }

   // Each call advances the loading sequence by one step.
   public final void update() {
      switch(this.state) {
      case 0:
         LoadingScreen self = this;
         // Any frameRate other than 3 or 13 does nothing here, so the 12 written at step 10 stops
         // the sequence until something sets frameRate back.
         switch(GameUtil.frameRate) {
         case 3:
            switch(self.step) {
            case 0:
                  // Clearing the old screen first means no screen is set until step 2 assigns the
                  // new one.
                  if (self.midlet.screen != null) {
						self.midlet.screen = null;
					}

               self.step = 1;
               return;
            case 1:
               GameUtil.airborne = false;
               GameUtil.jumping = false;
               self.step = 2;
               return;
            case 2:
               try {
				   // Each name maps to one script and one game class; 躲避球2 reuses BallGameScreen
				   // with its own script. A name not listed leaves no screen assigned. Any
				   // exception thrown here, such as count lying outside menuLabels, goes to
				   // midlet.onError(), and the sequence still moves on to step 3.
				   if (GameUtil.menuLabels[GameUtil.count].equals("接水果")) {
				      GameUtil.labels = ResourceLines.readLines("/Script/jieshuiguo.txt");
					  self.midlet.screen = new HudPanel(new FruitGameScreen(self.midlet), self.midlet);
				   } else if (GameUtil.menuLabels[GameUtil.count].equals("躲避球")) {
					  GameUtil.labels = ResourceLines.readLines("/Script/duobiqiu.txt");
					  self.midlet.screen = new HudPanel(new BallGameScreen(self.midlet), self.midlet);
				   } else if (GameUtil.menuLabels[GameUtil.count].equals("躲避球2")) {
					  GameUtil.labels = ResourceLines.readLines("/Script/duobiqiu2.txt");
					  self.midlet.screen = new HudPanel(new BallGameScreen(self.midlet), self.midlet);
				   } else if (GameUtil.menuLabels[GameUtil.count].equals("劲舞团")) {
					  GameUtil.labels = ResourceLines.readLines("/Script/jinwutuan.txt");
					  self.midlet.screen = new HudPanel(new ArrowPuzzleScene(self.midlet), self.midlet);
				   } else if (GameUtil.menuLabels[GameUtil.count].equals("上跳")) {
					  GameUtil.labels = ResourceLines.readLines("/Script/shangtiao.txt");
					  self.midlet.screen = new HudPanel(new JumpGame(self.midlet), self.midlet);
				   }
				} catch (Exception e) {
					self.midlet.onError();
				}
               self.step = 3;
               return;
            case 3:
               self.step = 4;
               return;
            case 4:
               // Steps 3 to 7 each take one update() call, and step 4 is the only one that does
               // work.
               System.gc();
               self.step = 5;
               return;
            case 5:
               self.step = 6;
               return;
            case 6:
               self.step = 7;
               return;
            case 7:
               self.step = 10;
               return;
            case 10:
                  // The next update() sees frameRate 12 and stops. Because screenId is set to 3
                  // just above, the check below takes the count branch, the same menuLabels entry
                  // that step 2 loaded.
                  GameUtil.frameRate = 12;
                  GameUtil.screenId = 3;
							String gameKey = "";
							if (GameUtil.screenId == 13) {
								if (GameUtil.menuLabels[GameUtil.scoreTable[GameUtil.level][GameUtil.index]].equals("接水果")) {
							   		gameKey = "jieshuiguo";
						       	} else if (GameUtil.menuLabels[GameUtil.scoreTable[GameUtil.level][GameUtil.index]].equals("躲避球")) {
								    gameKey = "duobiqiu";
						   	 	} else if (GameUtil.menuLabels[GameUtil.scoreTable[GameUtil.level][GameUtil.index]].equals("躲避球2")) {
								    gameKey = "duobiqiu";
						   	 	} else if (GameUtil.menuLabels[GameUtil.scoreTable[GameUtil.level][GameUtil.index]].equals("劲舞团")) {
								    gameKey = "jinwutuan";
								} else if (GameUtil.menuLabels[GameUtil.scoreTable[GameUtil.level][GameUtil.index]].equals("上跳")){
								    gameKey = "shangtiao";
								}
							} else {
								if (GameUtil.menuLabels[GameUtil.count].equals("接水果")) {
								    gameKey = "jieshuiguo";
						       	} else if (GameUtil.menuLabels[GameUtil.count].equals("躲避球")) {
								   gameKey = "duobiqiu";
						   	 	} else if (GameUtil.menuLabels[GameUtil.count].equals("躲避球2")) {
								   gameKey = "duobiqiu";
						   	 	} else if (GameUtil.menuLabels[GameUtil.count].equals("劲舞团")) {
								   gameKey = "jinwutuan";
								} else if (GameUtil.menuLabels[GameUtil.count].equals("上跳")){
								   gameKey = "shangtiao";
								}
							}
							// Both 躲避球 entries share the help key duobiqiu; a name not listed
							// leaves the key empty.
							self.midlet.showGameHelp(gameKey);

						    // Resetting to 0 lets a later run start from the beginning once
						    // frameRate is 3 or 13 again.
						    self.step = 0;
               return;
            default:
               return;
            }
		case 13:
		   switch (self.step) {
			   case 0:
				   if (self.midlet.screen != null) {
					   self.midlet.screen = null;
				   }
	
				  self.step = 1;
				  return;
			   case 1:
				  GameUtil.airborne = false;
				  GameUtil.jumping = false;
				  self.step = 2;
				  return;
			   case 2:

				  // Levels of 5 and above all use row 4, and the folder number is row + 1. For
				  // example, level 7 gives row 4 and reads /level5/…, while level 2 gives row 2
				  // and reads /level3/…. This branch also recognises 上跳2, which has its own
				  // shangtiao2.txt script.
				  int row = GameUtil.level >= 5 ? 4 : GameUtil.level;
				  if (GameUtil.menuLabels[GameUtil.scoreTable[row][GameUtil.index]].equals("接水果")) {
					 GameUtil.labels = ResourceLines.readLines(new StringBuffer().append("/level").append(row + 1).append("/jieshuiguo.txt").toString());
					 self.midlet.screen = new HudPanel(new FruitGameScreen(self.midlet), self.midlet);
				  } else if (GameUtil.menuLabels[GameUtil.scoreTable[row][GameUtil.index]].equals("躲避球")) {
					 GameUtil.labels = ResourceLines.readLines(new StringBuffer().append("/level").append(row + 1).append("/duobiqiu.txt").toString());
					 self.midlet.screen = new HudPanel(new BallGameScreen(self.midlet), self.midlet);
				  } else if (GameUtil.menuLabels[GameUtil.scoreTable[row][GameUtil.index]].equals("躲避球2")) {
					 // In this branch 躲避球2 reads the same duobiqiu.txt as 躲避球.
					 GameUtil.labels = ResourceLines.readLines(new StringBuffer().append("/level").append(row + 1).append("/duobiqiu.txt").toString());
					 self.midlet.screen = new HudPanel(new BallGameScreen(self.midlet), self.midlet);
				  } else if (GameUtil.menuLabels[GameUtil.scoreTable[row][GameUtil.index]].equals("劲舞团")) {
					 GameUtil.labels = ResourceLines.readLines(new StringBuffer().append("/level").append(row + 1).append("/jinwutuan.txt").toString());
					 self.midlet.screen = new HudPanel(new ArrowPuzzleScene(self.midlet), self.midlet);
				  } else if (GameUtil.menuLabels[GameUtil.scoreTable[row][GameUtil.index]].equals("上跳2")) {
					 GameUtil.labels = ResourceLines.readLines(new StringBuffer().append("/level").append(row + 1).append("/shangtiao2.txt").toString());
					 self.midlet.screen = new HudPanel(new JumpGame(self.midlet), self.midlet);
				  } else if (GameUtil.menuLabels[GameUtil.scoreTable[row][GameUtil.index]].equals("上跳")) {
					 GameUtil.labels = ResourceLines.readLines(new StringBuffer().append("/level").append(row + 1).append("/shangtiao.txt").toString());
					 self.midlet.screen = new HudPanel(new JumpGame(self.midlet), self.midlet);
			  	  }
			  
				  self.step = 3;
			   return;
			   case 3:
				  self.step = 4;
				  return;
			   case 4:
				  System.gc();
				  self.step = 5;
				  return;
			   case 5:
				  self.step = 6;
				  return;
			   case 6:
				  self.step = 7;
				  return;
			   case 7:
				  self.step = 10;
				  return;
			   case 10:
				  // screenId becomes 13 here, unlike the 3 written by the other branch.
				  GameUtil.frameRate = 12;
				  GameUtil.screenId = 13;
				  String levelGameKey = "";
				  // screenId has just been set to 13, so the scoreTable branch always runs, on the
				  // same capped row as step 2.
				  row = GameUtil.level >= 5 ? 4 : GameUtil.level;
				  if (GameUtil.screenId == 13) {
					  if (GameUtil.menuLabels[GameUtil.scoreTable[row][GameUtil.index]].equals("接水果")) {
						  levelGameKey = "jieshuiguo";
					 } else if (GameUtil.menuLabels[GameUtil.scoreTable[row][GameUtil.index]].equals("躲避球")) {
						  levelGameKey = "duobiqiu";
					 } else if (GameUtil.menuLabels[GameUtil.scoreTable[row][GameUtil.index]].equals("躲避球2")) {
						 levelGameKey = "duobiqiu";
					 } else if (GameUtil.menuLabels[GameUtil.scoreTable[row][GameUtil.index]].equals("劲舞团")) {
						 levelGameKey = "jinwutuan";
					} else if (GameUtil.menuLabels[GameUtil.scoreTable[row][GameUtil.index]].equals("上跳2")) {
						 levelGameKey = "shangtiao";
					} else if (GameUtil.menuLabels[GameUtil.scoreTable[row][GameUtil.index]].equals("上跳")){
						 levelGameKey = "shangtiao";
					}
				  } else {
					  if (GameUtil.menuLabels[GameUtil.count].equals("接水果")) {
						  levelGameKey = "jieshuiguo";
					} else if (GameUtil.menuLabels[GameUtil.count].equals("躲避球")) {
						 levelGameKey = "duobiqiu";
					} else if (GameUtil.menuLabels[GameUtil.count].equals("躲避球2")) {
						levelGameKey = "duobiqiu";
					} else if (GameUtil.menuLabels[GameUtil.count].equals("劲舞团")) {
						levelGameKey = "jinwutuan";
					} else if (GameUtil.menuLabels[GameUtil.count].equals("上跳")){
						levelGameKey = "shangtiao";
					}
				  }
				 self.midlet.showGameHelp(levelGameKey);

				  self.step = 0;
				 return;
			   default:
			   return;
			}
         default:
            return;
         }
      case 1:
      default:
      }
   }

   public final void keyReleased(int keyCode) {
   }

   /**
    * Only the paused state reacts: it refreshes the canvas and returns to the state saved by
    * hideNotify().
    */
   public final void keyPressed(int keyCode) {
      switch(this.state) {
      case 0:
      default:
         return;
      case 1:
         // togglePause() is called once in hideNotify() and once here, so the two calls pair up
         // and the canvas returns to its unpaused state.
         this.midlet.canvas.togglePause();
         this.state = this.intermediateState;
      }
   }

   public final void hideNotify() {
      // Guarding on state 1 stops a second hide from overwriting the saved state with 1 and from
      // toggling the canvas a second time.
      if (this.state != 1) {
         this.intermediateState = this.state;
         this.state = 1;
         this.midlet.canvas.togglePause();
      }

   }
}
