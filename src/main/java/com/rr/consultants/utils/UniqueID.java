/*
 * Generates 18-digit identifiers built from a millisecond timestamp, a host number and a
 * process-wide counter. The no-arg constructor reads the shared timestamp base and the next
 * counter value under one lock. Whenever the counter reaches 1000 it moves the base to a later
 * millisecond, so comp3 stays within 1 to 999. longValue packs the parts as twelve time digits,
 * three host digits and three counter digits, and toString writes the same digits into a
 * per-thread buffer. Equality, hashing and ordering all compare the three components.
 */
package com.rr.consultants.utils;

import java.net.InetAddress;
import java.nio.Buffer;
import java.nio.CharBuffer;
import java.util.concurrent.atomic.AtomicInteger;

public class UniqueID implements Comparable<Object>, Cloneable {
     public static final int UID_EMPTY   = 0;

     public static final int SIZE = 3 ;


     private static final int base_host_number = 1543573000 ;
     private static final int CNT_MAX = 1000;
     
     
         
     
     private static AtomicInteger counter = new AtomicInteger();

     private static final long TIME_DIGITS = 1000000000000L;    // trim milliseconds
     private static final int HOST_DIGITS  = 1000;

     /**
      * countWidth counts divisions by ten until the value drops to 1, so 1000 gives 3 and 10^12
      * gives 12, making the per-thread buffer 3 + 12 + 3 = 18 characters.
      */
     private static final int CNT_WIDTH  = countWidth(CNT_MAX);
     private static final int TIME_DIGITS_WIDTH = countWidth(TIME_DIGITS);
     private static final int HOST_DIGITS_WIDTH = countWidth(HOST_DIGITS);

     private static final ThreadLocal<Object> thrBuff = new ThrBuff();

     public static final int SHORT_FORM = 0;
     public static final int LONG_FORM  = 1;

     /**
      * base1 is set once at class load and replaced only when the counter wraps, so comp1 holds
      * the millisecond of the last wrap rather than the moment each id is created.
      */
     private static long base1 = initComp1();
     private static long base2 = initComp2();

     // data
     private long comp1;  // time in milliseconds
     private long comp2;  // local host id
     private long comp3;  // counter

     public static void reset(long uid)
     {
    	 
     }

     
     
     public UniqueID()
     {
    	 
         this.comp2 = base2;
         // When the counter runs out, the thread takes a later timestamp and restarts the counter.
         // The counter and timestamp are read together under the lock so they always match.
         synchronized (counter) {
           this.comp3 = counter.incrementAndGet();
           if(this.comp3 >= CNT_MAX) {
             long now = initComp1();
             // Spinning until the clock passes the old base makes the new base strictly larger, so
             // ids issued after a wrap cannot repeat an earlier comp1 and comp3 pair in this
             // process.
             while(now <= base1) {
               now = initComp1();
             }
             base1 = now;
             // Resetting to 0 and then incrementing issues 1, so this constructor never hands out
             // a counter value of 0.
             counter.set(0);
             this.comp3 = counter.incrementAndGet();
           }
           this.comp1 = base1;
         }
     }

     /**
      * The argument is ignored, and the shared counter and base are left untouched, which is why
      * clone can use this constructor.
      */
     public UniqueID(int empty) {
         this.comp3 = 0;
         this.comp2 = 0;
         this.comp1 = 0;
     }

     public String toString()
     {
         final CharBuffer buf = (CharBuffer)thrBuff.get();
         ((Buffer) buf).clear();

         {

           // Twelve digits are written from the right with zero padding, so a comp1 of
           // 1234567890123 becomes "234567890123".
           long val = this.comp1 % TIME_DIGITS;
           int idx = TIME_DIGITS_WIDTH;
           while(idx > 0) {
             int i = (int) (val % 10);
             // The remainder of a negative value is negative, and taking its magnitude keeps
             // Character.forDigit given a valid digit.
             if(i < 0) i *= -1;
             char c = Character.forDigit(i, 10);
             buf.put(--idx, c);
             val /= 10;
           }
         }
         {

           int idx = TIME_DIGITS_WIDTH;

           long val = this.comp2 % HOST_DIGITS;
           int endIdx = idx + HOST_DIGITS_WIDTH;
           while(endIdx > idx) {
             int i = (int) (val % 10);
             if(i < 0) i *= -1;
             char c = Character.forDigit(i, 10);
             buf.put(--endIdx, c);
             val /= 10;
           }
         }

         {

           int idx = TIME_DIGITS_WIDTH + HOST_DIGITS_WIDTH;
           long val = this.comp3;
           // The counter fills positions 15 to 17, and a comp3 below 1000 fits without losing
           // digits.
           int endIdx = buf.capacity();
           while(endIdx > idx) {
             int i = (int) (val % 10);
             if(i < 0) i *= -1;
             char c = Character.forDigit(i, 10);
             buf.put(--endIdx, c);
             val /= 10;
           }
         }
         ((Buffer) buf).position(buf.capacity()).flip();

         return buf.toString();
     }
     
     
     public Long makeExternalID() {
         return this.longValue();
     }

     public long longValue()
     {
         // With comp1 1234567890123, comp2 45 and comp3 7, this gives 234567890123045007, the same
         // digits toString produces. The result stays below 10^18, so it fits in a long.
         return (this.comp1 % TIME_DIGITS) * HOST_DIGITS * CNT_MAX + 
                (this.comp2 % HOST_DIGITS) * CNT_MAX +
                 this.comp3 ;
     }

     public boolean equals( Object o ) {
         boolean isEq = false;
         if (o instanceof UniqueID) {
             UniqueID u = (UniqueID) o;
             if (this.comp1 == u.comp1
                 && this.comp2 == u.comp2
                 && this.comp3 == u.comp3 ) {
                 isEq = true;
             }
         }
         return isEq;
     }

     /**
      * It combines the same three fields equals compares, so equal ids hash alike.
      */
     public int hashCode() {
         int h = (int) (this.comp1 ^ (this.comp1 >>> 32));
         h = 31 * h + (int) (this.comp2 ^ (this.comp2 >>> 32));
         return 31 * h + (int) (this.comp3 ^ (this.comp3 >>> 32));
     }

     public int compareTo( Object o ) {
         // It returns -1 for null or any other type instead of throwing.
         if (!(o instanceof UniqueID)) return -1;
         UniqueID u = (UniqueID) o;
         return (this.comp1 == u.comp1)
             ? (this.comp2 == u.comp2)
                 ? Long.compare(this.comp3, u.comp3)
                 : Long.compare(this.comp2, u.comp2)
             : Long.compare(this.comp1, u.comp1);
     }

     public Object clone()
     throws CloneNotSupportedException
     {
         // Building from the zero constructor means cloning does not consume a counter value.
         UniqueID u = new UniqueID(0);
         u.comp1 = this.comp1;
         u.comp2 = this.comp2;
         u.comp3 = this.comp3;
         return u;
     }

    /**
     * Host id derived from the local address.
     */
    static long initComp2() {
        long hid = (long) base_host_number;
        try {
          // Any exception leaves the fallback base_host_number in place.
          hid = NetworkFormat.ntohi(InetAddress.getLocalHost().getAddress(), 0);
        }
        catch (Exception e) {
        }
        // Only the three low digits of the result are used later, by toString and longValue.
        if(hid > base_host_number) hid -= base_host_number;
        return hid;
    }

    static long initComp1() {
        return System.currentTimeMillis();
    }

    private static int countWidth(final long width) {
        int w = 0 ;
        long i  = width;
        while(i > 1) {
            i = i / 10;
            w++;
        }
        return w;
    }
    
    
    
    
    /**
     * Each thread gets its own buffer, so concurrent toString calls cannot overwrite each other's
     * digits.
     */
    public static class ThrBuff extends ThreadLocal<Object>{
        
                    public Object initialValue() {
                        return CharBuffer.allocate(HOST_DIGITS_WIDTH + TIME_DIGITS_WIDTH + CNT_WIDTH);
                    }
               
     }
    public static void main(String [] args)
    {
    	UniqueID uid = new UniqueID();
    	System.out.println("base1=          "+base1);
    	System.out.println("longValue=      "+uid.longValue());
    	System.out.println("makeExternalID= "+uid.makeExternalID());
    	System.out.println("toString=       "+uid.toString());
    	
    	
    	// Ten started threads plus the main thread each create 100000 ids, all contending on the
    	// counter lock.
    	for(int i=0;i<10;i++)
    	{
    		new Thread(new Runnable(){
    			@Override
    			public void run() {
					UniqueID.test();
				}
    			
    		}).start();
    	
    	}
    	test();
    	
    }



	private static void test() {
		Thread.currentThread().getName();
    	int max = 100000;
    	System.currentTimeMillis();
    	
    	for(int i=0;i<max;i++)
    	{
    	UniqueID uid = new UniqueID();
    	uid.longValue();
    	System.out.println("longValue= "+uid.longValue());
    	System.out.println("makeExternalID= "+uid.makeExternalID());
    	System.out.println("toString= "+uid.toString());
    	
    	}
    	new UniqueID();
	}
}
