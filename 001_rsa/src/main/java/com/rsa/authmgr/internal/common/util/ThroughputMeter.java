package com.rsa.authmgr.internal.common.util;

import java.io.PrintStream;
import java.text.NumberFormat;
import java.util.Arrays;

/**
 * Use this class to measure throughput of an arbitrary data transfer
 * mechanism.
 */

// $JL-I18N$
public class ThroughputMeter
{
    private NumberFormat formatter = NumberFormat.getNumberInstance();
    private long startTime;
    private long stopTime;
    private long elapsed;
    private String name;

    /**
     * Constructs and starts a sampler. The number of samples
     * is limited to WINDOW_SIZE.
     * Window size is used to calculate an average based on the last
     * <WINDOW_SIZE> samples recorded by this meter. Samples are recorded
     * every time recordRate() is called. stop() is called internally by both
     * recordRate() and formatRate() unless it was called explicitly by the
     * user, for example, to throw away idle time by the subject sampled.
     */
    public ThroughputMeter()
    {
        formatter.setMaximumFractionDigits(1);
        formatter.setMinimumFractionDigits(1);
        samples = new double[WINDOW_SIZE];
        reset();
        start();
    }

    /**
     * Starts the stopwatch or restarts it after a previous measurement.
     * Use this method to discount the idle time of the measured subject
     * from the throughput.
     */
    public void start()
    {
        startTime = System.currentTimeMillis();
        stopTime = 0;
    }

    /**
     * Stops sampling on the subject.
     * Use this method to discount the idle time of the measured subject
     * from the throughput.
     */
    public void stop()
    {
        stopTime = System.currentTimeMillis();
        elapsed = stopTime - startTime;
    }

    /**
     * Add a new sample to this meter. The number of samples is limited
     * to WINDOW_SIZE.
     *
     * @param totalBytesTransferred  amount of data passed along since the
     *                               stopwatch started
     * @return                       bytes per second that the sampled
     *                               mechanism passed on.
     */
    public double recordRate(int totalBytesTransferred)
    {
        if (stopTime == 0)
        {
            stop();
        }

        // bytes per second ("Bps")
        double rate = (double) totalBytesTransferred / ((double) elapsed / 1000.0);

        samples[index++] = rate;

        if (index > count)
            count = index;
        if (index == WINDOW_SIZE)
            index = 0;

        return rate;
    }

    /**
     * Formats and returns the rate calculated and the total bytes used for
     * this sample.
     *
     * @param label                     label in the output
     * @param totalBytesTransferred     amount of data passed along
     * @param unit                      unit of measure to use on the rate
     * @return                          a formatted summary string
     */
    public String formatRate(String label, int totalBytesTransferred,
        String unit)
    {
        if (stopTime == 0)
        {
            stop();
        }

        StringBuffer result = new StringBuffer(2048);
        result.append(label + " "); //$NON-NLS-1$
        result.append(totalBytesTransferred);
        result.append(" " + unit + strings[3]); //$NON-NLS-1$
        result.append(elapsed);
        result.append(strings[4]); //$NON-NLS-1$
        result.append(
          formatter.format(recordRate(totalBytesTransferred)) + " " //$NON-NLS-1$
              + unit + strings[5]); //$NON-NLS-1$

        return result.toString();
    }

    /**
     * Prints a formatted rate to the specified stream.
     *
     * @param stream                    stream to print to
     * @param label                     label in the output
     * @param totalBytesTransferred     amount of data passed along
     * @param unit                      unit of measure to use on the rate
     */
    public void printRate(PrintStream stream, String label,
        int totalBytesTransferred, String unit)
    {
        stream.println(formatRate(label, totalBytesTransferred, unit));
    }

    /**
     * Prints a formatted rate to stdout.
     *
     * @param label                     label in the output
     * @param totalBytesTransferred     amount of data passed along
     * @param unit                      unit of measure to use on the rate
     */
    public void printRate(String label,
        int totalBytesTransferred, String unit)
    {
        printRate(System.out, label, totalBytesTransferred, unit);
    }

    /**
     * Calculates and returns the average for this sampler.
     *
     * @return                          the average of the recorded samples
     */
    public double average()
    {
        double result = 0.0;
        for (int j = 0; j < count; j++)
        {
            result += samples[j];
        }
        return result / (float) count;
    }

    /**
     * Resets the sampler. All samples recorded up until this point
     * are discarded.
     */
    public void reset()
    {
        Arrays.fill(samples, 0.0);
        index = 0;
        count = 0;
    }

    /**
     * Formats and returns the average rate and the current count of samples
     * recorded by this meter.
     *
     * @param label                     label in the output
     * @param unit                      unit of the rate
     * @return                          a formatted summary string
     */
    public String formatAverage(String label, String unit)
    {
        StringBuffer result = new StringBuffer(2048);
        result.append(label + strings[2]); //$NON-NLS-1$
        result.append(formatter.format(average()) + " " + unit + strings[1]); //$NON-NLS-1$
        result.append(count);
        result.append(strings[0]); //$NON-NLS-1$

        return result.toString();
    }

    /**
     * Prints a formatted average to the specified stream.
     *
     * @param stream                    stream to print to
     * @param label                     label in the output
     * @param unit                      unit of the rate
     */
    public void printAverage(PrintStream stream, String label, String unit)
    {
        stream.println(formatAverage(label, unit));
    }

    /**
     * Prints a formatted average to stdout.
     *
     * @param label                     label in the output
     * @param unit                      unit of the rate
     */
    public void printAverage(String label, String unit)
    {
        printAverage(System.out, label, unit);
    }

    /**
     * Number of samples recorded by this meter.
     *
     * @return the number of recorded samples
     */
    public int getCount()
    {
        return count;
    }

    private static char[] toXorChars(String o)
    {
        char[] xorChars = o.toCharArray();

        if (xorChars.length == 1)
        {
            xorChars[0] ^= 0x23;
        }

        return xorChars;
    }

    private static String decrypt(char[] xorChars)
    {
        for (int i = 0, mask = 0, n = xorChars.length; i < n; ++i)
        {
            switch (i % 5)
            {
                default:
                    mask = 0x23;
                    break;
                case 0:
                    mask = 0x52;
                    break;
                case 1:
                    mask = 0x25;
                    break;
                case 2:
                    mask = 0x3b;
                    break;
                case 3:
                    mask = 0x6f;
                    break;
            }
            xorChars[i] ^= mask;
        }
        return new String(xorChars).intern();
    }

    private static final int WINDOW_SIZE = 50;

    private double[] samples;
    private int index;
    private int count;

    private static String[] strings = {
        decrypt(toXorChars("")), decrypt(toXorChars("")), decrypt(toXorChars("")), decrypt(toXorChars("")), decrypt(toXorChars("")), decrypt(toXorChars("")) };

}
