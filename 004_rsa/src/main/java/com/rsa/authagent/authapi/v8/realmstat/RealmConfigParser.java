/*
 * Reads a named data repository and parses its bytes as key=value text into an array of
 * RealmConfigEntry objects. The constructor fetches the repository and calls loadEntries, which
 * tokenizes the text and passes each key, with its value or null, to parseLine. parseLine builds
 * an entry and keeps only entries of type 2 or 4. addEntry stores each kept entry, replacing any
 * earlier entry with the same name. The result is available from getEntries once construction
 * finishes.
 */
package com.rsa.authagent.authapi.v8.realmstat;

import com.rsa.authagent.authapi.AuthAgentException;
import com.rsa.authagent.authapi.v8.datarepository.DataRepository;
import com.rsa.authagent.authapi.v8.datarepository.DefaultRepositoryManager;
import com.rsa.authagent.authapi.v8.datarepository.RepositoryException;
import com.rsa.authagent.authapi.v8.datarepository.RepositoryManager;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StreamTokenizer;

public class RealmConfigParser {
    private RealmConfigEntry[] entries;
    /**
     * Counts kept entries of type 2; it is reset at the start of loadEntries.
     */
    private int secondaryCount;
    private RepositoryManager repository;
    private DataRepository repositoryEntry;
    /**
     * Number of stored entries; after each append it equals entries.length.
     */
    private int entryCount = 0;

    public RealmConfigParser(String repositoryName) throws RepositoryException, AuthAgentException {
        this.repository = new DefaultRepositoryManager();
        this.repositoryEntry = this.repository.getRepository(repositoryName);
        loadEntries();
    }

    private void loadEntries() throws RepositoryException, AuthAgentException {
        boolean flowFlag = Realm.flowFlag;
        // The bytes from getData are decoded by InputStreamReader with the platform default
        // charset.
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(this.repositoryEntry.getData());
        this.secondaryCount = 0;
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(byteArrayInputStream));
        StreamTokenizer streamTokenizer = new StreamTokenizer(bufferedReader);
        // resetSyntax makes every character ordinary, so only the ranges set below form words: ','
        // to ':' (comma, hyphen, period, slash, the digits and colon), space, letters and
        // underscore. '=' becomes a separator, and ';' or '#' start a comment that runs to the end
        // of the line. Because space is a word character, spaces around '=' stay part of the key
        // or value.
        streamTokenizer.resetSyntax();
        streamTokenizer.whitespaceChars(61, 61);
        streamTokenizer.wordChars(44, 58);
        streamTokenizer.wordChars(32, 32);
        streamTokenizer.wordChars(65, 90);
        streamTokenizer.wordChars(95, 95);
        streamTokenizer.wordChars(97, 122);
        streamTokenizer.commentChar(59);
        streamTokenizer.commentChar(35);
        // An IOException stops parsing without reporting an error; entries already added are kept.
        try {
            // Token code -1 is end of stream and -3 is a word. Example: the line name=abc gives
            // word name, then word abc, then the newline as an ordinary token, which is skipped.
            // For name= the newline follows at once, so value is null.
            int nextToken = streamTokenizer.nextToken();
            // The loop alternates between the end-of-stream test and handling one token; it starts
            // with the test unless Realm.flowFlag is set.
            boolean checkEnd = !flowFlag;
            while (true) {
                if (checkEnd) {
                    if (nextToken == -1) {
                        return;
                    }
                    checkEnd = false;
                } else {
                    if (nextToken == -3) {
                        String value = null;
                        String key = streamTokenizer.sval;
                        // The token after the key is consumed even when it is not a word, and the
                        // read below then moves past it.
                        if (streamTokenizer.nextToken() == -3) {
                            value = streamTokenizer.sval;
                        }
                        parseLine(key, value);
                    }
                    nextToken = streamTokenizer.nextToken();
                    checkEnd = true;
                }
            }
        } catch (IOException e) {
        }
    }

    /**
     * Returns the internal array itself, or null when no entry was kept.
     */
    public RealmConfigEntry[] getEntries() {
        return this.entries;
    }

    /**
     * An AuthAgentException from the RealmConfigEntry constructor propagates out through
     * loadEntries and the parser's constructor.
     */
    private void parseLine(String key, String value) throws AuthAgentException {
        RealmConfigEntry entry = new RealmConfigEntry(key, value);
        switch (entry.getType()) {
            // Types 1 and 3, and any other value, are dropped.
            case 1:
                return;
            case 2:
                // Falls through to case 4, so type-2 entries are both counted and stored.
                this.secondaryCount++;
            case 4:
                addEntry(entry);
                return;
            case 3:
            default:
                return;
        }
    }

    /**
     * Searches linearly by name, so each add costs time proportional to entryCount. A matching
     * name replaces that slot and leaves entryCount unchanged.
     */
    private void addEntry(RealmConfigEntry entry) {
        boolean flowFlag = Realm.flowFlag;
        int i = 0;
        boolean checkBound = !flowFlag;
        while (true) {
            if (checkBound) {
                if (i >= this.entryCount) {
                    break;
                }
                checkBound = false;
            } else {
                // an entry with the same name is replaced in place
                if (this.entries[i].getName().equals(entry.getName())) {
                    this.entries[i] = entry;
                    if (!flowFlag) {
                        break;
                    }
                }
                i++;
                checkBound = true;
            }
        }
        // Reached only when no name matched, that is, when the entry is new.
        if (i >= this.entryCount) {
            growEntries:
            {
                // The first new entry creates a one-slot array and skips the size check.
                if (this.entries == null) {
                    this.entries = new RealmConfigEntry[1];
                    if (!flowFlag) {
                        break growEntries;
                    }
                }
                // The array grows by one slot and the old references are copied over. For example,
                // with 2 entries in a length-2 array, adding a third makes a length-3 copy and
                // stores the entry at index 2.
                if (this.entryCount >= this.entries.length) {
                    RealmConfigEntry[] grownEntries = new RealmConfigEntry[this.entries.length + 1];
                    int j = 0;
                    boolean checkCopy = !flowFlag;
                    while (true) {
                        if (checkCopy) {
                            if (j >= this.entries.length) {
                                this.entries = grownEntries;
                                break;
                            }
                            checkCopy = false;
                        } else {
                            grownEntries[j] = this.entries[j];
                            j++;
                            checkCopy = true;
                        }
                    }
                }
            }
            this.entries[this.entryCount] = entry;
            this.entryCount++;
        }
    }
}
