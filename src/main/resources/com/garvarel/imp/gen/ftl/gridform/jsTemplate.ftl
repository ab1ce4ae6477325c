<#assign E = table.entityName>
<#assign bean = E?uncap_first>
// ${table.description}：保存、按主键读入编辑表单、删除；列表行单击后读入编辑
function save${E}(form) {
    if (typeof beforeSave${E} === 'function' && !beforeSave${E}(form)) {
        return false;
    }
    return postForm(form);
}

function call${E}(action, id) {
    var form = document.getElementById('editForm');
    return fetch(form.action.replace('/save${E}', '/' + action + '${E}'), {method: 'POST',
        body: new URLSearchParams({id: id}), headers: {'X-Requested-With': 'XMLHttpRequest'}})
        .then(function (r) { return r.json(); });
}

function edit${E}(id) {
    call${E}('find', id).then(function (entity) {
        Array.prototype.forEach.call(document.getElementById('editForm').elements, function (el) {
            if (el.name && entity && entity.hasOwnProperty(el.name)) {
                el.value = entity[el.name] == null ? '' : entity[el.name];
            }
        });
    });
}

function del${E}(id) {
    if (!id || !confirm('确定删除？')) {
        return;
    }
    call${E}('del', id).then(function () {
        document.getElementById('editForm').reset();
        var grid = document.getElementById('grid');
        if (grid) {
            loadGrid(grid, document.getElementById('searchForm'));
        }
    });
}
<#if process??>

// 以流程表单打开本条数据
function submit${E}(id) {
    var form = document.getElementById('editForm');
    var base = form.action.substring(0, form.action.indexOf('/${bean}/save${E}'));
    window.open(base + '/GenForm/form?formcode=${E}' + (id ? '&id=' + id : ''));
}
</#if>

document.addEventListener('DOMContentLoaded', function () {
    var grid = document.getElementById('grid');
    if (grid) {
        grid.tBodies[0].addEventListener('click', function (e) {
            var tr = e.target.closest('tr');
            if (tr) {
                edit${E}(tr.cells[0].textContent);
            }
        });
    } else {
        var id = new URLSearchParams(location.search).get('id');
        if (id) {
            edit${E}(id);
        }
    }
});
