// Stand-in for the SNMP library's MibUtil: parses the object definitions of an SMI MIB
// ("label OBJECT IDENTIFIER | OBJECT-TYPE ... ::= { parent n }") into a MibTreeNode tree rooted
// at iso (.1); parents outside the MIB are the standard SMI nodes.
package com.ireasoning.protocol.snmp;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.ireasoning.util.MibTreeNode;

public class MibUtil
{
   private static final Pattern DEFINITION = Pattern.compile(
      "(?m)^\\s*([a-z][\\w-]*)\\s+(OBJECT\\s+IDENTIFIER|OBJECT-TYPE|MODULE-IDENTITY|OBJECT-IDENTITY)\\b(.*?)::=\\s*\\{\\s*([\\w-]+)\\s+(\\d+)\\s*\\}",
      Pattern.DOTALL);
   private static final Pattern SYNTAX = Pattern.compile("\\bSYNTAX\\s+(SEQUENCE\\s+OF\\s+\\w+|OCTET\\s+STRING|OBJECT\\s+IDENTIFIER|[\\w-]+)");
   private static final Pattern ACCESS = Pattern.compile("\\b(?:MAX-)?ACCESS\\s+([\\w-]+)");
   private static final Pattern INDEX = Pattern.compile("\\bINDEX\\s*\\{([^}]*)\\}");
   private static final String[][] SMI = { { "iso", "" }, { "org", "iso" }, { "dod", "org" }, { "internet", "dod" },
      { "mgmt", "internet" }, { "mib-2", "mgmt" }, { "private", "internet" }, { "enterprises", "private" } };
   private static final int[] SMI_NUMBERS = { 1, 3, 6, 1, 2, 1, 4, 1 };

   /** Syntaxes are always taken down to their base SMI type here. */
   public static void setResolveSyntax(boolean resolve)
   {
   }

   public static MibTreeNode parseMib(Reader reader, boolean strict) throws IOException
   {
      StringBuilder text = new StringBuilder();
      BufferedReader lines = new BufferedReader(reader);
      for (String line = lines.readLine(); line != null; line = lines.readLine())
         text.append(line.replaceFirst("--.*", "")).append('\n');
      Map<String, MibTreeNode> nodes = new HashMap<String, MibTreeNode>();
      for (int i = 0; i < SMI.length; i++)
         define(nodes, SMI[i][0], "OBJECT IDENTIFIER", null, null, null, SMI[i][1], SMI_NUMBERS[i]);
      Matcher m = DEFINITION.matcher(text);
      while (m.find())
      {
         String body = m.group(3);
         Matcher syntax = SYNTAX.matcher(body);
         Matcher access = ACCESS.matcher(body);
         Matcher index = INDEX.matcher(body);
         String[] indice = index.find() ? index.group(1).trim().split("\\s*,\\s*") : null;
         MibTreeNode node = define(nodes, m.group(1), m.group(2).replaceAll("\\s+", " "),
            syntax.find() ? syntax.group(1).replaceAll("\\s+", " ") : null, access.find() ? access.group(1) : null,
            indice, m.group(4), Integer.parseInt(m.group(5)));
         if (node == null && strict)
            throw new IOException("unknown parent " + m.group(4) + " of " + m.group(1));
      }
      return nodes.get("iso");
   }

   private static MibTreeNode define(Map<String, MibTreeNode> nodes, String label, String macro, String syntax,
      String access, String[] index, String parentLabel, int number)
   {
      MibTreeNode parent = nodes.get(parentLabel);
      if (parent == null && !parentLabel.isEmpty())
         return null;
      SnmpOID oid = new SnmpOID((parent == null ? "" : parent.getOID().toString()) + "." + number);
      MibTreeNode node = new MibTreeNode(label, oid, macro, syntax, access, index);
      nodes.put(label, node);
      if (parent != null)
         parent.addChild(node);
      return node;
   }
}
