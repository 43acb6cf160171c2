/*
 * A background thread adds one to count about once a second and hides the splash window when count
 * reaches countLimit; reset() starts the count again from zero.
 */
package EvriVex;

class WatchDog  extends Thread{
   SplashWindow splash;
   int count=0;
   int countLimit=0;
   public WatchDog(SplashWindow splash, int countLimit){
       this.splash=splash;
       this.countLimit=countLimit;
   }
   public void setcountLimit(int countLimit){
       this.countLimit=countLimit;
   }
   public void reset(){
       count=0;
   }
   public void timeUp(){
       splash.hide();
   }
   public void run(){
       while(true){
           try{sleep(1000);}
           catch(InterruptedException e){}
           count++;
           // The test is exact equality, so it fires at most once per reset, and never for a limit
           // of 0 or less.
           if(count==countLimit)
               timeUp();
       }
   }
};
