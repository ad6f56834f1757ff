package com.google.ads;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for the ad SDK's AdRequest (com.google.ads, served by no registry): it collects the
 * keywords that AdManager targets the banner with.
 */
public class AdRequest
{
  private final Set<String> keywords = new LinkedHashSet<String>();

  public AdRequest addKeyword(String keyword)
  {
    keywords.add(keyword);
    return this;
  }

  public Set<String> getKeywords()
  {
    return keywords;
  }
}
