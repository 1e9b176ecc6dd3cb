package com.brineria.gameworks_adsdk.gwadsdkcore;

/**
 * The game's listener for ad event tracking; plug-ins that track nothing leave it unused.
 */
public interface IGameworksAdEventTrackListener
{
}
