// Stand-in for the push SDK's command result message.
package com.igexin.sdk.message;

public class GTCmdMessage {
}
