// Browser pop-ups (DWR reverse Ajax): include after ${ctx}/dwr/engine.js and
// ${ctx}/dwr/interface/SystemMessage.js on the main page. It registers this page's script session
// for the logged-in account; the server then calls the functions below.
(function () {
    function box(title, lines) {
        var div = document.createElement('div');
        div.className = 'popup-message';
        div.style.cssText = 'position:fixed;right:16px;bottom:16px;max-width:320px;background:#fff;border:1px solid #999;padding:8px;z-index:9999';
        var h = document.createElement('b');
        h.textContent = title;
        div.appendChild(h);
        lines.forEach(function (line) {
            var p = document.createElement('p');
            if (line.url) {
                var a = document.createElement('a');
                a.href = line.url;
                a.target = '_blank';
                a.textContent = line.text;
                p.appendChild(a);
            } else {
                p.textContent = line.text;
            }
            div.appendChild(p);
        });
        div.addEventListener('click', function () { div.remove(); });
        document.body.appendChild(div);
    }
    function list(data) { return Array.isArray(data) ? data : [data]; }
    window.MessageAlert = function (data) {
        if (typeof data === 'string') { box('提醒', [{text: data}]); return; }
        box('新消息', list(data).map(function (m) { return {text: m.msgTitle, url: m.msgUrl}; }));
    };
    window.MessageMaintain = function (msg) { box('系统通知', [{text: msg.msgTitle}]); };
    ['sendMapMsg', 'sendSettlementMsg', 'sendAssessmenDeptMsg', 'sendCheckMsg', 'sendPayMsg'].forEach(function (name) {
        window[name] = function (msg) { box('通知', [{text: msg.msgTitle || msg.title || msg.content || JSON.stringify(msg)}]); };
    });
    dwr.engine.setActiveReverseAjax(true);
    dwr.engine.setNotifyServerOnPageUnload(true);
    SystemMessage.existsUsereEndLogin();
})();
