// Stand-in for the Umeng update SDK's com.umeng.update.UpdateResponse: the update that a check found.
// The app only hands it on; this stand-in never finds one.
package com.umeng.update;

public class UpdateResponse {
}
