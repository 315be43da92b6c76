/*
 * Numeric priorities these jobs hand to the job queue's Params.
 */
package my.com.pelviza.asialive.job;

public class Priority {

    public static int mediumPriority = 500;

    public static int highPriority = 0;

    public static int lowPriority = 1000;
}
