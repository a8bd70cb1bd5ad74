// Stand-in for the jargs command-line parser: options "-x value", "--name value", "--name=value"
// and boolean "-x"/"--name" (short booleans may be joined, "-sX"); "--" ends the options. What
// is not an option is left in getRemainingArgs.
package jargs.gnu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Only string and boolean options exist in this stub, and each needs both a short and a long form;
 * jargs also offers integer, double and long options.
 */
public class CmdLineParser
{
   public abstract static class Option
   {
      final String shortForm;
      final String longForm;

      Option(char shortForm, String longForm)
      {
         this.shortForm = String.valueOf(shortForm);
         this.longForm = longForm;
      }

      abstract boolean wantsValue();
   }

   private static class StringOption extends Option
   {
      StringOption(char shortForm, String longForm)
      {
         super(shortForm, longForm);
      }

      boolean wantsValue()
      {
         return true;
      }
   }

   private static class BooleanOption extends Option
   {
      BooleanOption(char shortForm, String longForm)
      {
         super(shortForm, longForm);
      }

      boolean wantsValue()
      {
         return false;
      }
   }

   public abstract static class OptionException extends Exception
   {
      OptionException(String message)
      {
         super(message);
      }
   }

   public static class UnknownOptionException extends OptionException
   {
      UnknownOptionException(String option)
      {
         super("unknown option '" + option + "'");
      }
   }

   public static class IllegalOptionValueException extends OptionException
   {
      IllegalOptionValueException(String option)
      {
         super("illegal value for option '" + option + "'");
      }
   }

   private final Map<String, Option> options = new HashMap<String, Option>();
   private final Map<Option, Object> values = new HashMap<Option, Object>();
   private String[] remainingArgs = new String[0];

   public Option addStringOption(char shortForm, String longForm)
   {
      return add(new StringOption(shortForm, longForm));
   }

   public Option addBooleanOption(char shortForm, String longForm)
   {
      return add(new BooleanOption(shortForm, longForm));
   }

   private Option add(Option option)
   {
      options.put("-" + option.shortForm, option);
      options.put("--" + option.longForm, option);
      return option;
   }

   public void parse(String[] args) throws IllegalOptionValueException, UnknownOptionException
   {
      List<String> rest = new ArrayList<String>();
      values.clear();
      for (int i = 0; i < args.length; i++)
      {
         String arg = args[i];
         if (arg.equals("--"))
         {
            for (i++; i < args.length; i++)
               rest.add(args[i]);
            break;
         }
         if (!arg.startsWith("-") || arg.equals("-"))
         {
            rest.add(arg);
            continue;
         }
         String value = null;
         if (arg.startsWith("--") && arg.indexOf('=') > 0)
         {
            value = arg.substring(arg.indexOf('=') + 1);
            arg = arg.substring(0, arg.indexOf('='));
         }
         Option option = options.get(arg);
         if (option == null && !arg.startsWith("--") && arg.length() > 2)
         {
            for (char c : arg.substring(1).toCharArray())
            {
               Option flag = options.get("-" + c);
               if (flag == null || flag.wantsValue())
                  throw new UnknownOptionException(arg);
               values.put(flag, Boolean.TRUE);
            }
            continue;
         }
         if (option == null)
            throw new UnknownOptionException(arg);
         if (!option.wantsValue())
         {
            if (value != null)
               throw new IllegalOptionValueException(arg);
            values.put(option, Boolean.TRUE);
            continue;
         }
         if (value == null)
         {
            if (i + 1 >= args.length)
               throw new IllegalOptionValueException(arg);
            value = args[++i];
         }
         values.put(option, value);
      }
      remainingArgs = rest.toArray(new String[rest.size()]);
   }

   public Object getOptionValue(Option option)
   {
      return getOptionValue(option, null);
   }

   public Object getOptionValue(Option option, Object defaultValue)
   {
      // An option given more than once keeps only its last value here, and every call returns that
      // same value, unlike jargs, which keeps each value and hands them out one per call.
      Object value = values.get(option);
      return value == null ? defaultValue : value;
   }

   public String[] getRemainingArgs()
   {
      return remainingArgs.clone();
   }
}
