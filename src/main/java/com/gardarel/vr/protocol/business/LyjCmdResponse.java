/*
 * Holds a command count and a list of name/value string pairs as nested CmdResult objects, and
 * nothing ties commandNumber to the list's size.
 */
package com.gardarel.vr.protocol.business;

import java.util.List;

public class LyjCmdResponse {
    public int commandNumber;
    public List<CmdResult> commandResult;


    public static class CmdResult{
        public String cmdName;
        public String cmdValue;
    }
}
