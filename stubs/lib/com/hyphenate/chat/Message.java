/** Stand-in for the Hyphenate customer-service chat SDK (not served): a chat message; none ever arrives here. */
package com.hyphenate.chat;

public class Message {
}
