// Stands in for the command-line tool framework's CLUPrompts: asks the user for a password on the
// console without echo, or reads a line from standard input when there is no console.
package com.rsa.tools.common;

import java.io.BufferedReader;
import java.io.Console;
import java.io.IOException;
import java.io.InputStreamReader;

public class CLUPrompts {

    public static String getPassword(String prompt) throws IOException {
        Console console = System.console();
        if (console != null) {
            char[] pwd = console.readPassword("%s", prompt);
            if (pwd == null) {
                throw new IOException("end of input");
            }
            return new String(pwd);
        }
        System.err.print(prompt);
        String line = new BufferedReader(new InputStreamReader(System.in)).readLine();
        if (line == null) {
            throw new IOException("end of input");
        }
        return line;
    }
}
