// Stand-in for the GarsaLix ad SDK's deep link of an HTML ad; nothing reads its fields.
package com.garsalix.sdk.mobileads.model;

public class DeepLink {
}
