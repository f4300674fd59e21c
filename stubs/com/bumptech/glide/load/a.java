// Stand-in for Glide's key type com.bumptech.glide.load.a (the key a resource is cached under);
// loader/ only takes it and ignores it, so it has no members.
package com.bumptech.glide.load;

public interface a {
}
