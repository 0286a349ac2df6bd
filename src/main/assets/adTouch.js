// 广告模版共用的点击上报与视频声音: 只调桥接对象 (touch: JavaScriptObject, htmlTouch: HtmlJavaScriptObject) 已有的方法

// 图片广告按 touchType 上报: 0 打开网页, 1 打电话, 2 下载
function reportTap(bridge, ad) {
    if (ad.touchType == "0") bridge.openWeb(ad.address, ad.pic, "", ad.touchType);
    else if (ad.touchType == "1") bridge.callPhone(ad.address);
    else if (ad.touchType == "2") bridge.downLoad(ad.address, ad.touchType);
}

// html 广告里的链接点击: tel: 打电话, 其余打开网页
function reportLink(bridge, e) {
    var a = e.target.closest("a");
    if (!a) return;
    e.preventDefault();
    if (a.protocol == "tel:") bridge.callPhone(a.href.substring(4));
    else bridge.openWeb(a.href, "", "", "0");
}

// 列表与浮标模版的 html 广告: 放进 #ad, 其中的链接点击经桥接对象上报
function showHtmlAd(bridge) {
    var box = document.getElementById("ad");
    box.innerHTML = JSON.parse(bridge.getAdInfo()).html || "";
    box.onclick = function (e) {
        reportLink(bridge, e);
    };
    return box;
}

// 开屏与列表模版的视频静音播放, 音量加键时 SDK 调 controlVoice() 打开声音
function controlVoice() {
    var video = document.querySelector("video");
    if (video) video.muted = false;
}
